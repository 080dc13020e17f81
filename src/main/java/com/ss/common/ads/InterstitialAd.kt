/*
 * init takes an activity and an id, load reports either the loaded ad or an error message, and
 * display shows the ad. DisplayListener's callbacks have empty defaults, so a caller overrides
 * only the ones it needs, or none.
 */
package com.ss.common.ads

import android.app.Activity

interface InterstitialAd {

    fun init(activity: Activity, id: String)

    fun load(listener: LoadListener)

    /**
     * Returns displayedResult() when the ad is shown.
     */
    fun display(listener: DisplayListener): Any?

    interface LoadListener {
        fun onLoaded(loadedAd: InterstitialAd)
        fun onError(msg: String)
    }

    interface DisplayListener {
        fun onClosed() {}
        fun onShown(ad: InterstitialAd) {}
        fun onClicked(ad: InterstitialAd) {}
    }

    companion object {
        private val DISPLAYED = Any()

        fun displayedResult(): Any = DISPLAYED
    }
}
