/*
 * A rewarded ad: load reports through the listener, and show plays the loaded ad.
 */
package com.ss.common.ads

import android.app.Activity

interface RewardedVideoAd {

    fun load(activity: Activity, adUnitId: String, listener: RewardedVideoListener)

    fun show()
}
