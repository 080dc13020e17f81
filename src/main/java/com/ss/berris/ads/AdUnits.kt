/*
 * Looks up ad unit ids by their remote setting key. AdConfig offers the same lookup for the
 * interstitial placement by going through AdUnits.
 */
package com.ss.berris.ads

import android.content.Context
import remoteconfig.RemoteConfigHelper

/**
 * Ad unit ids are remote settings under RemoteConfigHelper's adId keys, with in-app defaults.
 */
object AdUnits {

    fun rewardedVideoKey(): String = RemoteConfigHelper.adIdRewardedVideo18

    fun getAdUnitId(context: Context, key: String): String = RemoteConfigHelper().getString(key)
}

object AdConfig {

    /**
     * Returns the interstitial's key; pass it to adUnitId to get the id.
     */
    fun interstitialPlacement(): String = RemoteConfigHelper.adIdRewardInterstitial18

    fun adUnitId(context: Context, placement: String): String = AdUnits.getAdUnitId(context, placement)
}
