/*
 * The callbacks of one rewarded ad, from loading or failure to load through playback, reward and
 * close.
 */
package com.ss.common.ads

interface RewardedVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(reward: Int)
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoCompleted()
}
