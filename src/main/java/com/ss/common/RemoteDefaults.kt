/*
 * Pairs each remote setting key with its default value. The two ad unit keys default to fixed ids
 * written here, and the other keys take constants from RemoteConfigHelper.
 */
package com.ss.common

import remoteconfig.RemoteConfigHelper

/**
 * The in-app defaults of the remote settings.
 */
object RemoteDefaults {

    val remote_config_defaults: Map<String, Any> = mapOf(
        RemoteConfigHelper.removeAdPeriodHour to RemoteConfigHelper.defaultHours,
        RemoteConfigHelper.loginRequiredGoVIP to RemoteConfigHelper.defaultLoginGoVIP,
        RemoteConfigHelper.useLargeNativeBanner to RemoteConfigHelper.defaultUseLargeNativeBanner,
        RemoteConfigHelper.adIdRewardedVideo18 to "rewarded_video_18",
        RemoteConfigHelper.adIdRewardInterstitial18 to "reward_interstitial_18"
    )
}
