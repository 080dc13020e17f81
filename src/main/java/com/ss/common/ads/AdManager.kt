/*
 * Creates a new network-backed ad on every call, so callers never share an ad object.
 */
package com.ss.common.ads

import com.ss.common.ads.network.NetworkInterstitialAd
import com.ss.common.ads.network.NetworkRewardedVideoAd

object AdManager {

    fun getRewardedVideoAd(): RewardedVideoAd? = NetworkRewardedVideoAd()
}

object AdFactory {

    fun newInterstitial(): InterstitialAd? = NetworkInterstitialAd()
}
