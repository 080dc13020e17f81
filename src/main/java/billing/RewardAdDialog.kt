/*
 * Subclasses set a layout, call showDialog and override the open hooks, which follow the ad
 * through loading, playback, reward and close. Every dismissal reaches onDismiss. onLoading
 * disables the earn button and shows the spinner while AdManager's ad loads under the remote
 * rewarded ad unit. By default both onFailed and onCampaignDisplayed close the dialog.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ss.berris.ads.AdUnits
import com.ss.berris.impl.Preferences
import com.ss.common.ads.AdManager
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.RewardedVideoAd
import com.ss.common.ads.RewardedVideoListener
import hide.my.apps.launcher.R

/**
 * A dialog that earns its reward by a rewarded video ad. watchAd() runs onLoading, which loads the
 * ad; the hooks below follow the ad's answers. loadOnShow starts loading as soon as it shows.
 */
open class RewardAdDialog(
    val activity: Activity,
    from: String,
    val fromPro: Boolean,
    themeResId: Int,
    private val loadOnShow: Boolean,
    private val interstitialAd: InterstitialAd?
) {
    /**
     * Views inflated through setLayout use this dialog's context, so they take the theme passed
     * in.
     */
    private val dialog = Dialog(activity, themeResId)
    /**
     * Null until onLoading gets an ad; kept so onLoaded can play the one that finished loading.
     */
    private var rewardAd: RewardedVideoAd? = null
    val context: Context = dialog.context
    /**
     * page and adSource both hold from; log puts page in front of each message.
     */
    val page = from
    val adSource = from

    init {
        // Dismissing by close() or by a cancel both end here, so onDismiss runs once per
        // dismissal.
        dialog.setOnDismissListener { onDismiss() }
    }

    fun findView(id: Int): View? = dialog.findViewById(id)

    fun setLayout(layoutId: Int) = dialog.setContentView(layoutId)

    fun showDialog() {
        dialog.show()
        if (loadOnShow) watchAd()
    }

    fun close() = dialog.dismiss()

    fun watchAd() = onLoading()

    /**
     * Premium counts as ad-free, and the flag is read from Preferences on every call.
     */
    fun isAdFree(): Boolean = Preferences(activity).isPremium()

    fun log(msg: String) {
        Log.d("RewardAdDialog", "$page: $msg")
    }

    /**
     * Safe calls skip any view the layout lacks, so layouts without the button, label or spinner
     * still work.
     */
    private fun showLoading(loading: Boolean) {
        findView(R.id.btn_earn_points)?.isEnabled = !loading
        (findView(R.id.button_ctv) as TextView?)?.setText(if (loading) R.string.loading else R.string.watch_ad)
        findView(R.id.progress_earn_point)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    open fun onLoading() {
        showLoading(true)
        // With no ad object, onFailed runs at once while the spinner is still on; the default
        // onFailed closes the dialog anyway.
        val ad = AdManager.getRewardedVideoAd() ?: return onFailed()
        rewardAd = ad
        ad.load(activity, AdUnits.getAdUnitId(activity, AdUnits.rewardedVideoKey()), object : RewardedVideoListener {
            // A new listener is made on each load, so a reward from one ad never marks another.
            private var rewarded = false

            override fun onRewardedVideoAdLoaded() = onLoaded()

            override fun onRewardedVideoAdOpened() {}

            override fun onRewardedVideoStarted() {}

            override fun onRewardedVideoCompleted() {}

            override fun onRewarded(reward: Int) {
                rewarded = true
                onRewarded()
            }

            override fun onRewardedVideoAdClosed() {
                // An ad closed after onRewarded triggers nothing more; one closed before it counts
                // only as watched.
                if (!rewarded) onWatched()
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                log("rewarded ad failed: $errorCode")
                showLoading(false)
                // onCampaignDisplayed runs right after display() is called, without waiting for
                // any interstitial callback, since the listener is empty.
                if (interstitialAd != null) {
                    interstitialAd.display(object : InterstitialAd.DisplayListener {})
                    onCampaignDisplayed()
                } else {
                    onFailed()
                }
            }
        })
    }

    open fun onLoaded() {
        showLoading(false)
        rewardAd?.show()
    }

    open fun onWatched() {}

    open fun onRewarded() {}

    open fun onFailed() = close()

    open fun onCampaignDisplayed() = close()

    open fun onDismiss() {}
}
