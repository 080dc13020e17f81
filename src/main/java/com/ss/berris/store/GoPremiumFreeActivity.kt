/*
 * Runs a screen where users collect points, from rewarded video ads or a prize wheel, to unlock a
 * ladder of features and finally premium. Each row pairs a feature key with a cost, and a row
 * counts as unlocked once the point total reaches its cost. An earned point flows through
 * addRewardPoints into the stored total, then an overlay animation, then unlockAffordableItems,
 * which records unlocks and asks the list adapter to redraw. The adapter reads the activity's live
 * points and unlockedPositions each time it binds a row. Every step also sends an analytics event
 * tagged with the launch source.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingActivity
import com.bluehomestudio.luckywheel.LuckyWheel
import com.bluehomestudio.luckywheel.WheelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.ads.AdUnits
import com.ss.berris.analytics.Analytics
import com.ss.berris.event.PremiumEvent
import com.ss.berris.impl.AppInfo
import com.ss.berris.impl.Preferences
import com.ss.berris.util.Navigator
import com.ss.common.ads.AdManager
import com.ss.common.ads.RewardedVideoListener
import com.ss.common.base.ActivityHelper
import com.ss.common.base.BaseActivity
import com.ss.common.util.RandomUtils
import com.ss.views.ProgressLineView
import hide.my.apps.launcher.R
import market.MarketLinks
import org.greenrobot.eventbus.EventBus

/**
 * Reads its launch source from the "from" extra, which Starter.start sets.
 */
class GoPremiumFreeActivity : BaseActivity() {

    /**
     * Points gained in this activity instance only. It is reported on destroy, and while it is 3
     * or less the back key opens the wheel dialog instead of leaving.
     */
    private var earnedPoints: Int = 0
    private lateinit var source: String

    /**
     * Unlock keys passed to pointsStore.unlock, one per row. The last index is handled as full
     * premium by unlockAffordableItems.
     */
    private val featureKeys = arrayOf("color", "textSize", "typeface", "result", "console", "keyboard", "widget", "plugin", "plugin", "premium")

    /**
     * Adapter positions already drawn as unlocked. A position not yet in this set plays the cover
     * fade the first time it binds as affordable.
     */
    private val unlockedPositions = HashSet<Int>()

    /**
     * In-memory copy of the stored total, replaced by the value addPoints returns after each
     * award.
     */
    private var points = 0
    private var rewardPending = false
    private lateinit var pointsStore: Preferences
    /**
     * Point threshold per row, read from resources. Its length sets the number of rows.
     */
    private lateinit var costs: IntArray


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepare(this)
        setContentView(R.layout.activity_get_free_premium)
        // Falls back to an empty source when the extra is absent, so report still builds an event
        // name.
        source = intent.getStringExtra("from") ?: ""

        pointsStore = Preferences(this)
        points = pointsStore.getPoints()

        findViewById<TextView>(R.id.current_points_tv).text = points.toString()

        costs = resources.getIntArray(R.array.free_premium_cost)

        // init check unlocked position
        for (index in featureKeys.indices) {
            // Rows already affordable at launch go into unlockedPositions before the first bind,
            // so they appear unlocked without the fade. This loop reads costs by featureKeys
            // index, so costs must have at least as many entries as featureKeys.
            if (points >= costs[index]) unlockedPositions.add(index)
        }

        // One row per cost entry. featureKeys, icons, titles and rewardLists are read at the
        // same position, so each must be at least as long as the cost array (ten here).
        adapter.setNewData(costs.indices.mapTo(ArrayList()) {
            PremiumItem(
                    featureKeys[it],
                    icons[it],
                    titles[it],
                    costs[it],
                    rewardLists[it]
            )
        })

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<LinearLayout>(R.id.btn_earn_points).setOnClickListener {
            // When AppInfo.skipRewardedAds() returns true, one point is granted at once with no
            // ad.
            if (AppInfo.skipRewardedAds()) addRewardPoints()
            else watchRewardAd()
        }
        findViewById<TextView>(R.id.btn_go_premium).setOnClickListener {
            // Opens the paid purchase flow, tagged "freePremium".
            BillingActivity.start(this, "freePremium")
        }

        // With source "x" this logs "p4free_x_show".
        report("show")
    }

    override fun onDestroy() {
        super.onDestroy()
        // For example, two one-point ads and a 5-point wheel win report "leave_7".
        report("leave_$earnedPoints")
    }

    /**
     * Locks the earn button into a loading state and loads a rewarded ad, which is shown as soon
     * as it loads. One point is granted only when the ad closes after onRewarded has fired. If
     * getRewardedVideoAd() returns null, the ?. call skips the load.
     */
    private fun watchRewardAd() {
        logMessage("loadRewardVideo")

        findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        findViewById<TextView>(R.id.button_ctv).setText(R.string.loading)
        findViewById<ProgressBar>(R.id.progress_earn_point).visibility = View.VISIBLE

        val rewardAd = AdManager.getRewardedVideoAd()
        val adUnitId = AdUnits.getAdUnitId(this, AdUnits.rewardedVideoKey())

        rewardAd?.load(this, adUnitId, object : RewardedVideoListener {
            // Set by onRewarded and consumed on close, so closing an ad without earning the reward
            // grants nothing.
            private var rewarded = false

            override fun onRewardedVideoAdLoaded() {
                logMessage("onRewardedVideoAdLoaded")
                // The button is restored before the ad shows, so it is usable again when the user
                // returns.
                resetEarnButton()
                report("showVideo")
                rewardAd.show()
            }

            override fun onRewardedVideoAdOpened() {
                logMessage("onRewardedVideoAdOpened")
            }

            override fun onRewardedVideoStarted() {
                logMessage("onRewardedVideoStarted")
            }

            override fun onRewardedVideoAdClosed() {
                logMessage("onRewardedVideoAdClosed")

                rewardPending = false

                if (rewarded) {
                    // Cleared before granting, so a repeated close callback cannot add the point
                    // twice.
                    rewarded = false
                    addRewardPoints()
                }
            }

            override fun onRewarded(reward: Int) {
                logMessage("onRewarded:$reward")
                rewarded = true
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                logMessage("onRewardedVideoAdFailedToLoad:$errorCode")

                report("error")
                // On a failed load the button returns to its idle state and a toast shows the
                // error code.
                resetEarnButton()

                Toast.makeText(this@GoPremiumFreeActivity, "Error: $errorCode", Toast.LENGTH_LONG).show()
            }

            override fun onRewardedVideoCompleted() {
                logMessage("onRewardedVideoCompleted")
            }
        })
    }

    /**
     * Awards points, one by default or the wheel slot's value. The unlock check runs only after
     * the "+N" animation finishes, so rows update after the overlay is gone.
     */
    private fun addRewardPoints(addition: Int = 1) {
        report("gained$addition")
        earnedPoints += addition

        // addPoints' return value is taken as the new stored total and replaces the in-memory
        // count.
        points = pointsStore.addPoints(addition)
        logMessage("onRewarded. watchedAdCount: $points")

        showRewardedPointsAnimation(addition) {
            unlockAffordableItems()
        }

    }

    private fun resetEarnButton() {
        findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = true
        findViewById<TextView>(R.id.button_ctv).setText(R.string.watch_ad)
        findViewById<ProgressBar>(R.id.progress_earn_point).visibility = View.GONE
    }

    /**
     * Shows a prize wheel dialog. Pressing Go loads a rewarded ad, and a completed reward spins
     * the wheel to a random slot, then awards that slot's points. Cancelling the dialog closes the
     * whole activity.
     */
    private fun showEarnWheelDialog() {
        report("LD_show")

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_wheel)
        dialog.show()

        val luckyWheel = dialog.findViewById<LuckyWheel>(R.id.luckyWheel)

        val lightSlotColor = Color.parseColor("#ffd38d")
        val darkSlotColor = Color.parseColor("#dc8e10")
        // Point value per wheel slot, in the same order as wheelItems. For example, slot 5 pays 10
        // and slot 7 pays 20.
        val slotPoints = arrayOf(2, 5, 2, 5, 2, 10, 2, 20)

        // Slot colours alternate light and dark. Each slot's image must match its slotPoints entry
        // at the same index.
        val wheelItems = arrayListOf(
            WheelItem(lightSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_2), ""),
            WheelItem(darkSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_5), ""),
            WheelItem(lightSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_2), ""),
            WheelItem(darkSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_5), ""),
            WheelItem(lightSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_2), ""),
            WheelItem(darkSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_10), ""),
            WheelItem(lightSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_2), ""),
            WheelItem(darkSlotColor, BitmapFactory.decodeResource(resources, R.drawable.point_20), "")
        )

        luckyWheel.addWheelItems(wheelItems)

        dialog.findViewById<View>(R.id.btn_go).apply {
            setOnClickListener {
                report("LD_click")
                logMessage("loadRewardVideo")

                // Inside apply, isEnabled refers to the Go button. Disabling it stops a second
                // load while one is in flight.
                isEnabled = false

                dialog.findViewById<TextView>(R.id.btn_go_text).setText(R.string.loading)
                dialog.findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE


                val rewardAd = AdManager.getRewardedVideoAd()
                val adUnitId = AdUnits.getAdUnitId(this@GoPremiumFreeActivity, AdUnits.rewardedVideoKey())

                rewardAd?.load(this@GoPremiumFreeActivity, adUnitId, object : RewardedVideoListener {
                    private var rewarded = false

                    override fun onRewardedVideoAdLoaded() {
                        logMessage("onRewardedVideoAdLoaded")
                        // Logs the same "LD_show" name that is sent when the dialog opens.
                        report("LD_show")

                        dialog.findViewById<TextView>(R.id.btn_go_text).setText(R.string.lucky_draw)
                        dialog.findViewById<View>(R.id.progress_earn_point).visibility = View.GONE

                        isEnabled = true

                        rewardAd.show()
                    }

                    override fun onRewardedVideoAdOpened() {
                        logMessage("onRewardedVideoAdOpened")
                    }

                    override fun onRewardedVideoStarted() {
                        logMessage("onRewardedVideoStarted")
                    }

                    override fun onRewardedVideoAdClosed() {
                        logMessage("onRewardedVideoAdClosed")

                        rewardPending = false

                        if (rewarded) {
                            rewarded = false
                            // targetSlot is used later as an index into slotPoints, so it must name
                            // one of the eight wheel slots.
                            var targetSlot = RandomUtils.nextInt(8,0)
                            // a hit on the last slot is mostly moved to slot 6
                            if(targetSlot == 7 && RandomUtils.nextInt(10,0) != 5){
                                // The redirect lowers the payout from slotPoints[7] = 20 to
                                // slotPoints[6] = 2.
                                targetSlot = 6
                            }

                            report("LD_rewarded")
                            // The points are added only when the wheel reports reaching its
                            // target. For example, targetSlot 3 awards 5 points.
                            luckyWheel.rotateWheelTo(targetSlot)
                            luckyWheel.setLuckyWheelReachTheTarget {
                                // dismiss() does not fire the cancel listener, so a win keeps the
                                // activity open.
                                dialog.dismiss()
                                addRewardPoints(slotPoints[targetSlot])
                            }
                        }
                    }

                    override fun onRewarded(reward: Int) {
                        logMessage("onRewarded:$reward")
                        rewarded = true
                    }

                    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                        logMessage("onRewardedVideoAdFailedToLoad:$errorCode")
                        dialog.findViewById<TextView>(R.id.btn_go_text).setText(R.string.lucky_draw)
                        dialog.findViewById<View>(R.id.progress_earn_point).visibility = View.GONE
                        // A failed load restores the Go button so the user can retry, and a toast
                        // shows the code.
                        isEnabled = true

                        Toast.makeText(this@GoPremiumFreeActivity, "Error: $errorCode", Toast.LENGTH_LONG).show()
                    }

                    override fun onRewardedVideoCompleted() {
                        logMessage("onRewardedVideoCompleted")
                    }
                })
            }
        }

        dialog.setOnCancelListener {
            // Back or an outside touch cancels the dialog. Since onKeyDown keeps the activity's
            // back key while earnedPoints is 3 or less, this cancel is how the user leaves in that
            // state.
            finish()
        }
    }

    /**
     * Fades the reward overlay in over 450 ms. It then slides the "+N" number to the label's y
     * position while the background fades out over 900 ms. Finally it hides the overlay, resets
     * the number view and runs afterAnimation. The points parameter shadows the field and is only
     * displayed.
     */
    private  fun showRewardedPointsAnimation(points: Int, afterAnimation: () -> Unit){
        val fadeInDuration : Long = 450
        val slideDuration : Long = 900
        val layoutRewardedPoints = findViewById<View>(R.id.layout_rewarded_points)
        val bcgRewardedPoints = findViewById<View>(R.id.bcg_rewarded_points)

        bcgRewardedPoints.alpha = 1f
        layoutRewardedPoints.alpha = 0f
        layoutRewardedPoints.visibility = View.VISIBLE

        val rewardedPointsText = findViewById<TextView>(R.id.rewarded_points_text)
        rewardedPointsText.alpha = 1f

        val rewardedPointsNumber = findViewById<TextView>(R.id.rewarded_points_number)
        // A 5-point wheel win shows "+5".
        rewardedPointsNumber.text = "+$points"



        layoutRewardedPoints.animate()
                .alpha(1f)
                .setDuration(fadeInDuration)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        rewardedPointsNumber.animate()
                                .alpha(1f)
                                .y(rewardedPointsText.y)
                                .setDuration(slideDuration)
                                .start()

                        bcgRewardedPoints.animate()
                                .alpha(0f)
                                .setDuration(slideDuration)
                                .setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {

                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        // afterAnimation is called only from this end callback, so
                                        // the unlock check waits for the full sequence.
                                        layoutRewardedPoints.visibility = View.GONE

                                        // Clearing translationY and alpha returns the number view
                                        // to its starting state for the next award.
                                        rewardedPointsNumber.text = rewardedPointsText.text
                                        rewardedPointsNumber.translationY = 0f
                                        rewardedPointsNumber.alpha = 0f

                                        afterAnimation()
                                    }

                                    override fun onAnimationCancel(animation: Animator) {

                                    }

                                    override fun onAnimationStart(animation: Animator) {

                                    }

                                })

                                .start()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                }).start()
    }

    /**
     * Shown once premium is reached. OK opens this app's store page. Both buttons dismiss, and the
     * dismiss listener then finishes the activity.
     */
    private fun showBecomePremiumDialog() {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            Navigator.open(this, MarketLinks.create(this, packageName))
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            finish()
        }
    }

    /**
     * Scans from the last row down and acts only on the first row whose cost the points cover.
     * That row's key is unlocked, and if it is the last row, premium is set. A matching pair of
     * rewards on the next row may also unlock, then the list scrolls there and redraws.
     */
    private fun unlockAffordableItems() {
        for (index in featureKeys.size - 1 downTo 0) {
            val key = featureKeys[index]
            val cost = costs[index]

            logMessage("check cost: $cost")
            if (points >= cost) {
                if (index == featureKeys.size - 1) {
                    // Reaching the last row's cost sets premium, posts PremiumEvent(true) on the
                    // default EventBus, logs "premium" and opens the store dialog.
                    pointsStore.setPremium(true)
                    EventBus.getDefault().post(PremiumEvent(true))
                    report("premium")
                    showBecomePremiumDialog()
                }

                // pointsStore.unlock(key) is called while this log string is built, so this line
                // performs the unlock. Removing the logMessage call would remove the unlock too.
                logMessage("onRewarded. update $key, $cost, ${pointsStore.unlock(key)}")
                val items = adapter.data

                // Only rows below the last have a next row whose rewards can unlock.
                if (index < featureKeys.size - 1) {
                    val nextItem = items[index + 1]
                    val rewards = nextItem.rewards
                    if (rewards != null) {
                        val nextItemId = nextItem.id
                        // For example, points 9 on a row costing 6 gives remain 3, so reward
                        // indexes 6 and 7 of the next row are chosen. On the widget list those
                        // carry points 9 and 10.
                        val remain = points - cost
                        // every point above the current cost unlocks the next pair of rewards
                        if (remain > 0) {
                            // The next item's rewards come in pairs at indexes 2k and 2k+1, so
                            // remain 1 selects indexes 2 and 3. If the second index runs past the
                            // list end, secondPoints stays an empty string and only the first half
                            // carries a number.
                            val firstIndex = remain * 2
                            val firstPoints = rewards[firstIndex].points
                            val secondIndex = firstIndex + 1

                            var secondPoints: Any = ""
                            if (secondIndex < rewards.size) {
                                secondPoints = rewards[secondIndex].points
                            }

                            // The unlock key joins both rewards with the next row's id, such as
                            // "widget9;widget10". As on the earlier line, unlock runs inside the
                            // log string.
                            logMessage("onRewarded. update $key, $remain, $cost, ${pointsStore.unlock("$nextItemId$firstPoints;$nextItemId$secondPoints")}")

                        }
                    }
                }

                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index)
                // Stopping after the highest affordable row means lower rows are neither unlocked
                // again nor scrolled to in this call.
                break
            }
        }

        // Rebinds every row, so rows that became affordable play their cover fade and progress
        // bars reflect the new total.
        adapter.notifyDataSetChanged()
    }

    private fun report(value: String) {
        // Event names take the form "p4free_<source>_<value>". For example, value "gained1" with
        // source "x" gives "p4free_x_gained1".
        Analytics.logEvent(this, "p4free_" + source + '_' + value)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With three or fewer points earned in this session, back opens the wheel dialog instead
        // of closing. Each such press builds a new dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK && earnedPoints <= 3) {
            showEarnWheelDialog()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * points doubles as the suffix in reward unlock keys, and icon is the drawable shown in the
     * reward strip.
     */
    private class Reward (val points: Int, val icon: Int)
    /**
     * id is the row's feature key. rewards is null for rows with no reward strip.
     */
    private class PremiumItem(val id: String, val icon: Int, val title: String, val cost: Int, val rewards: ArrayList<Reward>?)

    /**
     * One banner drawable per row, in featureKeys order.
     */
    private val icons = arrayOf(R.drawable.free_premium_1, R.drawable.free_premium_2, R.drawable.free_premium_3, R.drawable.free_premium_4, R.drawable.free_premium_5, R.drawable.free_premium_6, R.drawable.free_premium_bcg, R.drawable.free_premium_bcg, R.drawable.free_premium_bcg, R.drawable.free_premium_10)
    /**
     * lazy defers resource access until first use in onCreate, since property initialisers run
     * before the activity has its resources.
     */
    private val titles by lazy { resources.getStringArray(R.array.free_premium_titles) }

    /**
     * Only rows 6, 7 and 8 carry reward lists. unlockAffordableItems and the adapter both treat
     * each list as pairs at indexes 2k and 2k+1.
     */
    private val rewardLists by lazy { arrayOf(
        null,
        null,
        null,
        null,
        null,
        null,
        arrayListOf(
            Reward(2, R.drawable.c_widget_matrix),
            Reward(3, R.drawable.c_widget_map),
            Reward(4, R.drawable.c_widget_notification),
            Reward(5, R.drawable.c_widget_ironman),
            Reward(7, R.drawable.c_widget_ironman2),
            Reward(8, R.drawable.world_map1),
            Reward(9, R.drawable.world_map2),
            Reward(10, R.drawable.world_map4)
        ),
        arrayListOf(
            Reward(20, R.drawable.plugin_linear0),
            Reward(21, R.drawable.plugin_linear1),
            Reward(5, R.drawable.plugin_matrix),
            Reward(9, R.drawable.plugin_hacker),
            Reward(11, R.drawable.plugin_beth),
            Reward(12, R.drawable.plugin_cyber),
            Reward(22, R.drawable.plugin_h2ck),
            Reward(13, R.drawable.plugin_seth),
            Reward(14, R.drawable.plugin_blue),
            Reward(7, R.drawable.plugin_code),
            Reward(8, R.drawable.plugin_terminal),
            Reward(15, R.drawable.plugin_h2d),
            Reward(3, R.drawable.plugin_folder),
            Reward(16, R.drawable.plugin_h2d0),
            Reward(6, R.drawable.plugin_memory),
            Reward(4, R.drawable.plugin_map),
            Reward(17, R.drawable.plugin_h2d1),
            Reward(18, R.drawable.plugin_h3d),
            Reward(19, R.drawable.plugin_hud),
            Reward(23, R.drawable.plugin_tech)
        ),
        arrayListOf(
            Reward(25, R.drawable.plugin_ironman),
            Reward(10, R.drawable.plugin_radar),
            Reward(26, R.drawable.plugin_agent),
            Reward(1, R.drawable.plugin_my_location),
            Reward(2, R.drawable.plugin_globe),
            Reward(24, R.drawable.plugin_irm2),
            Reward(27, R.drawable.plugin_bat),
            Reward(28, R.drawable.plugin_bat_plane),
            Reward(29, R.drawable.plugin_bat_suit),
            Reward(30, R.drawable.plugin_wakanda),
            Reward(31, R.drawable.plugin_bp),
            Reward(33, R.drawable.plugin_scan_body),
            Reward(34, R.drawable.plugin_encrypt),
            Reward(35, R.drawable.plugin_edex),
            Reward(36, R.drawable.plugin_world_map),
            Reward(37, R.drawable.plugin_camo),
            Reward(38, R.drawable.plugin_p38),
            Reward(39, R.drawable.plugin_p39),
            Reward(40, R.drawable.plugin_p40),
            Reward(41, R.drawable.plugin_p41)
        ),
        null) }

    /**
     * Binds each row against the activity's current points. Affordable rows show the unlocked
     * look, fading the cover the first time a position is seen. Other rows show the lock, the cost
     * and an animated progress bar. Rows with rewards also get a horizontal strip.
     */
    private inner class PremiumListAdapter : BaseQuickAdapter<PremiumItem, BaseViewHolder>(R.layout.item_go_premium_free) {

        override fun convert(helper: BaseViewHolder, item: PremiumItem) {
            helper.apply {

                setImageResource(R.id.banner, item.icon)
                setText(R.id.title, item.title)

                val titleView = getView<TextView>(R.id.title)
                val subtitleView = getView<AutoTypeTextView>(R.id.subtitle)
                val iconView = getView<ImageView>(R.id.icon)
                val progressLineView = getView<ProgressLineView>(R.id.progressLineView)

                // Progress is capped at 100. For example, 3 points against cost 10 gives 30.
                val progress = if (points >= item.cost) 100 else (points.toFloat() / item.cost * 100).toInt()

                if (points >= item.cost) {
                    if (!unlockedPositions.contains(helper.adapterPosition)) {
                        // Marking the position before the animation starts means a rebind during
                        // the 700 ms fade takes the direct branch instead of starting a second
                        // fade.
                        unlockedPositions.add(helper.adapterPosition)

                        val lockedCoverView = getView<View>(R.id.locked_cover)
                        lockedCoverView.visibility = View.VISIBLE
                        lockedCoverView.alpha = 1f
                        lockedCoverView.animate()
                            .alpha(0f)
                            .setDuration(700)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    lockedCoverView.visibility = View.GONE
                                    titleView.setTextColor(resources.getColor(R.color.white))
                                    subtitleView.setText(R.string.item_unlock)
                                    iconView.setImageResource(R.drawable.ic_tick)
                                    progressLineView.setUpProgress(progress)
                                }
                            }).start()
                    } else {
                        helper.setVisible(R.id.locked_cover, false)

                        titleView.setTextColor(resources.getColor(R.color.white))
                        subtitleView.setText(R.string.item_unlock)
                        iconView.setImageResource(R.drawable.ic_tick)
                        progressLineView.setUpProgress(progress)
                    }
                } else {
                    // Locked rows show the cover, a dimmed title, the "watch x ad" text with the
                    // cost, a lock icon and animated progress.
                    helper.setVisible(R.id.locked_cover, true)

                    titleView.setTextColor(resources.getColor(R.color.white_trans))
                    titleView.setCompoundDrawables(null, null, null, null)
                    subtitleView.text = getString(R.string.watch_x_ad, item.cost)
                    iconView.setImageResource(R.drawable.ic_locked)
                    progressLineView.animateProgress(progress) {}

                }

                val recyclerView = getView<RecyclerView> (R.id.recyclerView)
                if(item.rewards != null) {
                    // This reads the previous row's cost, so a row with rewards must not sit at
                    // position 0. For example, 12 points against a previous cost of 10 gives
                    // remainPoints 2, so reward positions 0 to 5 are drawn at full alpha. Any
                    // negative value dims them all.
                    val previousItemCost = data[helper.adapterPosition-1].cost
                    val remainPoints = points - previousItemCost
                    recyclerView.visibility = View.VISIBLE
                    recyclerView.layoutManager = LinearLayoutManager(this@GoPremiumFreeActivity, RecyclerView.HORIZONTAL, false)
                    recyclerView.adapter = object : BaseQuickAdapter<Reward, BaseViewHolder>(R.layout.item_go_premium_reward, item.rewards) {
                        override fun convert(rewardHelper: BaseViewHolder, reward: Reward) {
                            rewardHelper.setImageResource(R.id.icon, reward.icon)
                            // rewards come in pairs, one pair per point above the previous cost
                            rewardHelper.itemView.alpha = if (rewardHelper.adapterPosition < (remainPoints + 1) * 2) 1f else 0.3f
                        }
                    }
                }
                else{
                    recyclerView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Built at construction. As an inner class it reads points and unlockedPositions live at each
     * bind.
     */
    private val adapter = PremiumListAdapter()

    companion object Starter {
        // The from value becomes source and appears in every analytics event this screen sends.
        fun start(context: Context, from: String) {
            context.startActivity(Intent(context, GoPremiumFreeActivity::class.java).putExtra("from", from))
        }
    }
}
