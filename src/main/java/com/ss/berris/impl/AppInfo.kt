/*
 * Gives the country code of the first locale, and the remote switch that turns rewarded ads off.
 */
package com.ss.berris.impl

import android.content.Context
import remoteconfig.RemoteConfigHelper

object AppInfo {

    fun getCountryCode(context: Context): String = context.resources.configuration.locales[0].country

    fun skipRewardedAds(): Boolean = RemoteConfigHelper().getBoolean(RemoteConfigHelper.rewardedNotEnabled)
}
