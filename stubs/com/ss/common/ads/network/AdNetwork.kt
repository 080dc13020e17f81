// Stand-in for the ad network's SDK (an ad service, not rebuilt): one rewarded video ad and one
// interstitial that answer as a real network would, each answer posted to the main looper.
package com.ss.common.ads.network

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.RewardedVideoAd
import com.ss.common.ads.RewardedVideoListener

private val main = Handler(Looper.getMainLooper())

/** Loads for any ad unit id but an empty one; the user watches to the end unless closesEarly. */
class NetworkRewardedVideoAd : RewardedVideoAd {

    private var listener: RewardedVideoListener? = null

    override fun load(activity: Activity, adUnitId: String, listener: RewardedVideoListener) {
        this.listener = listener
        main.post {
            if (adUnitId.isEmpty()) listener.onRewardedVideoAdFailedToLoad(ERROR_INVALID_REQUEST)
            else listener.onRewardedVideoAdLoaded()
        }
    }

    override fun show() {
        val l = listener ?: return
        main.post {
            l.onRewardedVideoAdOpened()
            l.onRewardedVideoStarted()
            if (!closesEarly) {
                l.onRewardedVideoCompleted()
                l.onRewarded(1)
            }
            l.onRewardedVideoAdClosed()
        }
    }

    companion object {
        const val ERROR_INVALID_REQUEST = 1
        /** Set by a test to play a user who closes the ad before its end. */
        var closesEarly = false
    }
}

class NetworkInterstitialAd : InterstitialAd {

    private var loaded = false

    override fun init(activity: Activity, id: String) {}

    override fun load(listener: InterstitialAd.LoadListener) {
        main.post {
            loaded = true
            listener.onLoaded(this)
        }
    }

    override fun display(listener: InterstitialAd.DisplayListener): Any? {
        if (!loaded) return null
        main.post {
            listener.onShown(this)
            listener.onClosed()
        }
        return InterstitialAd.displayedResult()
    }
}
