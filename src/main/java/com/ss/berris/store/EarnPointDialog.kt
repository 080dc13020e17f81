/*
 * Lets the user earn access to a page's item (theme, plugin, widget, keyboard or ad removal) by
 * watching a reward ad, buying premium, or going through a free-apply flow. showWithCallback
 * stores the result callback and runs doShow. doShow picks a layout by page, fills preview images
 * and text, binds the buttons and shows the dialog. The RewardAdDialog callbacks for loading,
 * loaded, watched, rewarded, failed and campaign each write the shared status field. onDismiss
 * reads that status: APPLIED, PURCHASED, FAILED, CAMPAIGN_DISPLAYED and AD_DISABLED go straight to
 * the callback. Any other status tries free-apply or an interstitial, or else reports
 * AD_NOT_DISPLAYED.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.format.DateUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import billing.EventTracker
import billing.Prices
import billing.PurchaseFlow
import billing.RewardAdDialog
import com.ss.arison.plugins.PluginIcons
import com.ss.arison.plugins.PluginManager
import com.ss.berris.Purchase
import com.ss.berris.ads.AdConfig
import com.ss.berris.ads.AdFrequency
import com.ss.berris.analytics.AdEventLogger
import com.ss.berris.home.Home
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdFactory
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import hide.my.apps.launcher.R
import remoteconfig.RemoteConfigHelper
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class EarnPointDialog(
    activity: Activity,
    from: String,
    private val preview: String,
    fromPro: Boolean = false,
    interstitialAd: InterstitialAd? = null
) : RewardAdDialog(activity,
    from,
    fromPro,
    R.style.MGDialog,
    false,
    interstitialAd
) {

    /**
     * The constructor's interstitialAd is only handed to the superclass; this field starts null
     * and is set solely when loadAd succeeds.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Receives the final status; stays a no-op until showWithCallback replaces it.
     */
    private var onResult: (IConfigBridge.Status)->Unit = { }
    /**
     * Latest state reached by the ad flow or the buttons; onDismiss chooses the outcome from it.
     */
    protected var status: IConfigBridge.Status = IConfigBridge.Status.NONE
    private val configs = InternalConfigs(activity)

    /**
     * Base returns false, so the display-limit check in doShow and the free-apply branch in
     * onDismiss only run in subclasses that override this.
     */
    open fun isAdEnabled() : Boolean{
        return false
    }

    /**
     * On close the callback gets the current status; if no ad was loaded (null) or display returns
     * anything other than InterstitialAd.displayedResult(), AD_NOT_DISPLAYED is reported at once.
     */
    private fun displayInterstitial() {
        val adView = interstitialAd?.display(object : InterstitialAd.DisplayListener {
            override fun onClosed() {
                onResult(status)
            }

            override fun onShown(ad: InterstitialAd) {
            }

            override fun onClicked(ad: InterstitialAd) {
            }
        })
        log("displayAd: $adView")
        if (adView == null || adView != InterstitialAd.displayedResult()) {
            onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

    private var adHelper: AdEventLogger = AdEventLogger(activity)
    /**
     * Keeps the "reward not finished" hint from being typed more than once per dialog.
     */
    private var hintShown = false

    fun showWithCallback(then: (IConfigBridge.Status)->Unit) {
        onResult = then
        doShow()
    }

    /**
     * The earn button is re-enabled and re-bound to onApplyClicked only when the typing animation
     * completes; if button_ctv is absent from the layout, nothing changes.
     */
    fun setApplyText(textId:Int = R.string.apply) {
        (findView(R.id.button_ctv) as CodingTextView?)?.typeText(context.getString(textId), CodingTextView.defaultMode()) {
            findView(R.id.btn_earn_points)?.isEnabled = true
            findView(R.id.btn_earn_points)?.setOnClickListener { onApplyClicked(it) }
        }
    }

    private fun onApplyClicked(view: View) {
        // APPLIED is one of the statuses onDismiss forwards directly to the callback.
        status = IConfigBridge.Status.APPLIED
        close()

    }

    /**
     * An APPLIED result is forwarded and records a display time for "apply_4_free", the key
     * hasReachedDisplayLimit counts; any other result is reported as AD_NOT_DISPLAYED.
     */
    private fun applyForFree() {
        log("go apply4free")
        FreeApplyDialog(activity, page, preview).launch(false) {
            log("apply4free -> $it")
            if (it == IConfigBridge.Status.APPLIED) {
                onResult(IConfigBridge.Status.APPLIED)
                configs.updateCampaignLastDisplayTime("apply_4_free")
            } else {
                onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
            }
        }
    }

    // -1 means the slot has no plugin chosen, so the slot's default is used
    private fun resolvePluginId(slot: Int, pluginId: Int): Int {
        return if (pluginId == -1) {
            // Any slot other than 1 falls back to the slot 2 default.
            context.resources.getInteger(if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id)
        } else {
            pluginId
        }
    }

    open fun doShow() {
        EventTracker.track(activity, "f_${page}_show")
        log("doShow")
        // With ads enabled and the "apply_4_free" limit reached, no layout is built and the
        // free-apply flow runs instead.
        if (isAdEnabled() && hasReachedDisplayLimit()) {
            applyForFree()
            return
        }
        // Unknown pages use the themes layout; layouts differ in which views they contain, so
        // later lookups use nullable findView and skip absent views.
        val dialogId = when (page) {
            "previewTheme" -> R.layout.dialog_earn_point_4_limited_time_offer
            "unlock" -> R.layout.dialog_earn_point_to_unlock
            "widget" -> R.layout.dialog_earn_point_4_widgets
            "removeAd" -> R.layout.dialog_remove_ad_by_ad
            "plugin1", "plugin2" -> R.layout.dialog_earn_point_4_plugins_v3
            "unlock1", "unlock2" -> R.layout.dialog_earn_point_4_the_other_plugin
            "previewPlugin" -> R.layout.dialog_earn_point_4_limited_time_offer
            "previewWidget" -> R.layout.dialog_earn_point_4_limited_time_offer
            "keyboard" -> R.layout.dialog_earn_point_4_keyboard
            "applyKeyboard" -> R.layout.dialog_loading_rewarded_ads
            else -> R.layout.dialog_earn_point_4_themes
        }
        setLayout(dialogId)
        (findView(R.id.offer_time) as TextView?)?.let {
            val sdf = SimpleDateFormat("MM-dd", Locale.getDefault())
            // The window runs from yesterday to tomorrow in MM-dd form, and the 09:00 is fixed text.
            val beforeDateStr = sdf.format(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)) + " 09:00"
            val afterDateStr = sdf.format(Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS)) + " 09:00"
            it.text = context.getString(R.string.offer_time, beforeDateStr, afterDateStr)
        }
        if ("unlock" == page) {
            // The unlock page assumes the activity is Home; picking a theme sets AD_DISABLED,
            // which onDismiss forwards straight to the callback.
            findView(R.id.themes)?.visibility = View.VISIBLE
            (activity as Home).displayThemes(
                page,
                findView(R.id.themeRv)!!) {
                status = IConfigBridge.Status.AD_DISABLED
                close()
            }
        }

        if ("removeAd" == page) {

            (findView(R.id.watch_ad_tv) as TextView?)?.text = Html.fromHtml(context.resources.getString(R.string.remove_ads_by_watching_ads,
                RemoteConfigHelper().getIntByCountry(context, RemoteConfigHelper.removeAdPeriodHour, RemoteConfigHelper.defaultHours)))
        }

        (findView(R.id.preview) as ImageView?)?.let {
            // An empty preview leaves the image untouched; otherwise it slides in from 100 dp to
            // the left while fading to full alpha over 300 ms.
            if (preview.isNotEmpty()) {
                WrapImageLoader.getInstance().displayImage(preview, it)
                it.translationX = DisplayUtil.dip2px(context, -100f)
                it.animate().alpha(1f).translationX(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
            }
        }

        if ("unlock" == page) {
            (findView(R.id.hint_tv) as TextView?)?.let {
                it.text = Html.fromHtml(context.getString(R.string.unlock_widget_watching_ad, Prices.premiumPrice()))
            }
        }

        // Plugin pages show two slots: one animates in the previewed plugin, the other shows the
        // icon of what the opposite slot currently holds.
        if (arrayOf("plugin1", "plugin2", "unlock1", "unlock2").contains(page)) {
            val pm = PluginManager(activity)
            val otherSlotView: ImageView
            val previewView: ImageView
            var previewOffsetDp = -100f
            val slot: Int
            // For "plugin2"/"unlock2" the preview fills the plugin2 view and slides in from the
            // right, while the plugin1 view shows slot 1's plugin; "plugin1"/"unlock1" mirror this
            // with slot 2 and a slide from the left.
            if ("plugin1" != page && "unlock1" != page) {
                otherSlotView = findView(R.id.plugin1)!! as ImageView
                previewView = findView(R.id.plugin2)!! as ImageView
                previewOffsetDp = 100f
                slot = 1
            } else {
                otherSlotView = findView(R.id.plugin2)!! as ImageView
                previewView = findView(R.id.plugin1)!! as ImageView
                slot = 2
            }
            // A getLogo result of -1 becomes the slot's default id through resolvePluginId before
            // the icon is looked up.
            otherSlotView.setImageResource(PluginIcons.iconOf(resolvePluginId(slot, pm.getLogo(slot))))
            WrapImageLoader.getInstance().displayImage(preview, previewView)
            previewView.translationX = DisplayUtil.dip2px(context, previewOffsetDp)
            previewView.animate().alpha(1f).translationX(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        }

        bindClicks()
        showDialog()
        // The applyKeyboard page enters the loading state right after showing, which sets status
        // to LOADING.
        if ("applyKeyboard" == page) {
            onLoading()
        }
    }

    fun self(): EarnPointDialog {
        return this
    }

    fun bindClicks() {
        findView(R.id.btn_earn_points)?.setOnClickListener { onEarnClicked(it) }
        findView(R.id.btn_go_premium)?.setOnClickListener { onPremiumClicked(it) }
    }

    private fun onEarnClicked(view: View) {
        watchAd()

    }

    /**
     * Only a single or VIP purchase sets PURCHASED and closes; any other result leaves the dialog
     * open with its status unchanged.
     */
    private fun onPremiumClicked(view: View) {
        PurchaseFlow.purchaseWithPreview(
            activity,
            page,
            preview
        ) { result ->
            if (result == Purchase.Result.PURCHASED_SINGLE
                || result == Purchase.Result.PURCHASED_VIP) {
                status = IConfigBridge.Status.PURCHASED
                close()
            }
        }
    }

    /**
     * Besides marking LOADED, preloads an interstitial for the dismiss path, unless the user is
     * ad-free or AdFrequency refuses this placement.
     */
    override fun onLoaded() {
        super.onLoaded()
        status = IConfigBridge.Status.LOADED
        if (!isAdFree()) {
            if (AdFrequency.canLoad(adSource, AdConfig.interstitialPlacement())) {
                log("load interstitial ad")
                loadAd()
            }
        }
    }

    private fun loadAd() {
        val adPlacementId = AdConfig.interstitialPlacement()
        val id = AdConfig.adUnitId(context, adPlacementId)
        // When AdFactory returns null nothing is loaded and interstitialAd stays null, so
        // displayInterstitial will report AD_NOT_DISPLAYED.
        val ad = AdFactory.newInterstitial()
        if (ad != null) {
            ad.init(activity, id)
            adHelper.logLoading(adPlacementId)
            log("loading ad....$adPlacementId, $id")
            ad.load(object : InterstitialAd.LoadListener {
                override fun onLoaded(loadedAd: InterstitialAd) {
                    log("ad loaded")
                    adHelper.logLoaded(adPlacementId)
                    interstitialAd = ad
                }

                override fun onError(msg: String) {
                    log("ad error: $msg")
                    adHelper.logError(adPlacementId, msg)
                }
            })
        }
    }

    /**
     * On the applyKeyboard page a watch without reward closes with WATCHED, which falls into
     * onDismiss's else branch; other pages type the hint once and stay open.
     */
    override fun onWatched() {
        super.onWatched()
        status = IConfigBridge.Status.WATCHED
        if ("applyKeyboard" == page) {
            close()
        } else if (!hintShown) {
            hintShown = true
            (findView(R.id.hint_ctv) as CodingTextView?)?.typeText(context.getString(R.string.reward_not_finish), CodingTextView.defaultMode()) {
                noop()
            }
        }
    }

    /**
     * On applyKeyboard the status becomes APPLIED and the dialog closes. On removeAd a
     * confirmation with the country's ad-free hours is shown, then the status becomes APPLIED and
     * the dialog closes. If epAutoApply is set the status becomes APPLIED at once. Otherwise
     * REWARDED holds until the user taps the re-enabled apply button.
     */
    override fun onRewarded() {
        status = IConfigBridge.Status.REWARDED
        if ("applyKeyboard" == page) {
            status = IConfigBridge.Status.APPLIED
            close()
        } else if ("removeAd"==page) {
            Dialog(context, R.style.MGDialog).apply {
                setContentView(R.layout.dialog_ads_removed_by_ads)
                show()
                findViewById<TextView>(R.id.console_ad_removed_tv).text = Html.fromHtml(this@EarnPointDialog.context.getString(R.string.msg_console_ad_removed,
                    RemoteConfigHelper().getIntByCountry(this@EarnPointDialog.context, RemoteConfigHelper.removeAdPeriodHour, RemoteConfigHelper.defaultHours)))
                findViewById<View>(R.id.btn_ok).setOnClickListener { dismissDialog(this, it) }
            }
            status = IConfigBridge.Status.APPLIED
            close()
        } else if (RemoteConfigHelper().getBoolean(RemoteConfigHelper.epAutoApply)) {
            status = IConfigBridge.Status.APPLIED
            close()
        } else {
            // Disabled while the hint types so the earn button cannot start another ad;
            // enableApply turns it back on as the apply button.
            findView(R.id.btn_earn_points)?.isEnabled = false
            val hintView = findView(R.id.hint_ctv) as CodingTextView?
            if (hintView != null) {
                hintView.typeText(context.getString(R.string.ready_to_apply), CodingTextView.defaultMode()) {
                    enableApply()
                }
            } else {
                // Without a hint view the apply button is set up directly.
                setApplyText()
            }
        }
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun enableApply() {
        setApplyText()
    }

    private fun noop() {
    }

    override fun onLoading() {
        // Status is set before the superclass runs, so any state it reaches during the call sees
        // LOADING.
        status = IConfigBridge.Status.LOADING
        super.onLoading()
    }

    override fun onFailed() {
        status = IConfigBridge.Status.FAILED
        super.onFailed()
    }

    override fun onCampaignDisplayed() {
        status = IConfigBridge.Status.CAMPAIGN_DISPLAYED
        super.onCampaignDisplayed()
    }

    /**
     * Example: with only WATCHED reached, isAdEnabled false and shouldDisplayAdNotEarningPts true,
     * displayInterstitial runs, and if no interstitial was loaded the callback gets
     * AD_NOT_DISPLAYED. LOADED, LOADING, REWARDED and NONE take the same else branch.
     */
    override fun onDismiss() {
        super.onDismiss()
        log("on dismiss -> $status")
        val shouldDisplayAdNotEarningPts = RemoteConfigHelper().getBoolean(RemoteConfigHelper.shouldDisplayAdNotEarningPts)
        when (status) {
            IConfigBridge.Status.APPLIED,
            IConfigBridge.Status.PURCHASED,
            IConfigBridge.Status.FAILED,
            IConfigBridge.Status.CAMPAIGN_DISPLAYED,
            IConfigBridge.Status.AD_DISABLED -> {
                onResult(status)
            }
            else -> {
                log("try display ad: $status")
                if (isAdEnabled()) {
                    applyForFree()
                } else if (shouldDisplayAdNotEarningPts) {
                    displayInterstitial()
                } else {
                    onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
                }
            }
        }
    }

    /**
     * The limit comes from remote config by country and falls back to 2; e.g. a recorded count of
     * 2 against a limit of 2 returns true.
     */
    private fun hasReachedDisplayLimit() : Boolean {
        return configs.getCampaignDisplayTimes("apply_4_free") >= RemoteConfigHelper().getIntByCountry(context,
            RemoteConfigHelper.applyThemeFreeMax, 2)
    }
}
