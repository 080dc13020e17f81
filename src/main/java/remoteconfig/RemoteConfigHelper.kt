/*
 * Wraps Firebase Remote Config for the app. A companion object holds the remote parameter names as
 * strings, along with a few local numeric and boolean values, and a lazily created shared helper
 * reads parameters by those names. The first read or initialize call gets the Firebase instance,
 * sets a one-hour minimum fetch interval, installs the defaults from RemoteDefaults and starts a
 * fetch-and-activate. None of these asynchronous calls is awaited, so early reads can return
 * defaults or previously activated values. Plain getters return Firebase's parsed value, while the
 * by-country getters first try a key suffixed with the device's country code, then the plain key,
 * then the caller's default.
 */
package remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AppInfo
import com.ss.common.RemoteDefaults

/**
 * Normally reached through remoteConfigInstance rather than constructed directly; each instance
 * keeps its own reference, but FirebaseRemoteConfig.getInstance hands back the default app's
 * shared object.
 */
class RemoteConfigHelper {
    /**
     * Each string here is the exact parameter name sent to Firebase, so changing one changes which
     * remote value is read; a name that exists neither remotely nor in RemoteDefaults reads as
     * false, 0 or an empty string.
     */
    companion object {

        //cWidget
        val selectCWidgetUseV2 = "select_cWidget_use_v2"

        val lockConfigEnabled = "lock_config_enabled"
        val hourToDisplayUnlock = "hour_to_display_unlock"
        val cEP2premium2 = "cEP2premium2"
        val cEP4premium = "cEP4premium"
        val bEP2premium = "bEP2premium"
        val bEP4premium = "bEP4premium"
        val pollfish2premium = "pollfish2premium"
        val bPollfish2premium = "bPollfish2premium"

        val useLargeNativeBanner = "use_large_native_banner"
        /**
         * A value rather than a parameter name, unlike the strings around it.
         */
        val defaultUseLargeNativeBanner = false
        val hasSubscription = "has_subscription"
        val restoreThemeVipCancelled = "restore_theme_vip_cancelled"
        val showAdOnResume = "show_ad_on_resume"
        val getRewards = "get_rewards"
        val useIntAd4Reward = "use_int_ad_4_reward"
        val shouldLockConsole = "should_lock_console"
        val loadBannerOnFClosed = "load_banner_on_f_closed"
        val updateMax = "update_max"
        val updateUrl2 = "update_url2"
        val updateUrlCancellable = "update_url_cancellable"
        val adFailToUpdateUrls = "ad_fail_to_update_urls"

        val serverWallpaperPrefix = "server_wallpaper_prefix"
        val tutorialV2 = "tutorial_v2"
        val displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog"
        val displayEarnPointsDialog = "displayEarnPointsDialog"
        val displayPushHomeSet = "displayPushHomeSet"
        val showFreeMethodMax3 = "show_free_method_max3"
        val showSetHomeMax2 = "show_set_home_max2"
        val showRateUsMax2 = "show_rate_us_max2"
        val alwaysUseSystemNotification = "always_use_system_notification"
        val themeKeyboardLocked2 = "theme_keyboard_locked2"
        val applyThemeStrategy = "apply_theme_strategy"
        val applyInCpToWatch = "apply_in_cp_to_watch"
        val checkThemesTimeMin = "check_themes_time_min"
        val keyboardAsDfLangs = "keyboard_as_df_langs"
        val setHomeToUnlockPlugin1st = "set_home_to_unlock_plugin_1st"
        val unlockPluginPremium1st = "unlock_plugin_premium_1st"

        val loginToUnlockPlugins = "login_to_unlock_plugins"
        val selectPluginsVersion = "select_plugins_version"

        val epAutoApply = "ep_auto_apply"
        val campaignRewardFailed = "campaign_reward_failed"
        val bRewardFailedCp = "b_reward_failed_cp"
        val rewardedNotEnabled = "rewarded_not_enabled"
        val unlockAdNotLoaded = "unlock_ad_not_loaded"
        val removeAdPeriodHour = "remove_ad_period_hour"
        /**
         * A plain number rather than a parameter name; callers choose how to combine it with a
         * fetched value.
         */
        val defaultHours = 24
        val watchAdOnDismiss = "watchAd_on_dismiss_"
        val memoryCleanInterval = "memory_clean_interval"
        val memoryWidgetBling = "memory_widget_bling"
        val countToLockWidget = "count_to_lock_widget"
        val widgetFreeMethodMax = "widget_free_method_max"
        val pushApplyNow = "push_apply_now"
        val pushDefaultIcon = "push_default_icon"
        val forceDisplayWhenNotReady = "forceDisplayWhenNotReady"
        val disableLoginGoVIP = "disableLoginGoVIP"
        val loginRequiredGoVIP = "loginRequiredGoVIP"
        /**
         * A plain number rather than a parameter name, kept beside the login-related keys.
         */
        val defaultLoginGoVIP = 1
        val minsToWatchRewardVideo = "minsToWatchRewardVideo"
        val goldToPremium = "goldToPremium"
        val goPremiumOnWidgetMethod = "goPremiumOnWidgetMethod"
        val displayOriginalPrice = "displayOriginalPrice"
        val displayCountDown = "displayCountDown"
        val showBootLog = "showBootLog"
        val showQuitDialog = "show_quit_dialog"
        val shouldClearNewThemeHint = "shouldClearNewThemeHint"
        val shouldDisplayAdNotEarningPts = "should_display_ad_not_earning_pts"
        val pipeColors = "pipe_colors"
        val wppAppPkgName = "wppAppPkgName"
        val isConfigAvailable = "is_config_available"
        val hasReceivedRemoteConfig = "has_received_remote_config"
        val freeTrailMin = "free_trail_min"

        //alarms
        val alarmGapInHours = "alarm_gap_in_hours"
        val alarmEnabled = "alarm_enabled"
        val alarm2ThemeIds = "alarm2_theme_ids"
        val alarmEnabledOnInit = "alarm_enabled_on_init"
        val alarmSetOnSplash = "alarm_set_on_splash"
        val alarmIgnoreOnHomeSet = "alarm_ignore_on_home_set"

        //tutorials
        val tutorialDefaultHome = "tutorial_default_home"

        val tutorialBlogList = "tutorial_blog_list"
        val showPTutorialOnStart = "show_p_tutorial_on_start"

        val itAdFailToUpdate = "it_ad_fail_to_update"
        val itAdHasBaseEcpm = "itAdHasBaseEcpm"
        val itManualTimeout = "itManualTimeout"
        val itTimeoutMS = "itTimeoutMS"

        val propsCampaignExit = "campaign_exit"

        //store campaign
        val propsCampaignStore = "campaign_store"

        val propsCampaignBanner = "campaign_banner4"
        val propsCampaignBannerH = "campaign_banner_h_cpm4"

        val propsCampaignConfig = "campaign_config"

        val campaignAppDrawer = "campaign_app_drawer"
        val propsCampaignInterstitial = "campaign_interstitial3"
        val usePreviewCampaign = "use_preview_campaign"
        val interstitialGoPremium = "interstitial_go_premium"

        val toManyAdsCurrencies = "to_many_ads_currencies"

        val propsThemePreview = "preview_theme"

        val previewWidget = "preview_widget"

        val rewardAsFreeMethod = "reward_as_free_method"

        val adGapGoPremium = "adGapGoPremium"
        val adGapAppDrawer = "adGapAppDrawer"
        val adGapBanner = "ad_gap_banner"
        val adGapBannerReload = "ad_gap_banner_reload"
        val adGapBannerCampaign = "ad_gap_banner_campaign"
        val adGapPreviewCampaign = "ad_gap_preview_campaign"

        val adGapWindowAdfb = "ad_gap_window_adfb"
        val adGapWindow2 = "ad_gap_window2"
        val adGapWindowReload2 = "ad_gap_window_reload2"
        val adGapExitInterstitial = "adGapExitInterstitial"
        val adGapOnResume = "adGapOnResume"
        val adGapApplyTheme = "adGapApplyTheme"
        val adGapArisOnResume = "adGapArisOnResume"
        val adGapGoPremiumV2 = "adEnabledGoPremium_v2"
        val resumeAdFreezeMinute = "resumeAdFreezeMinute"

        val goPremiumAfterArisPageAd = "goPremiumAfterArisPageAd"
        val gpaaOffset = "gpaa_offset"
        val goPremiumAfterAdsGap = "go_premium_after_ads_gap"
        val goPremiumAfterAdsMax = "go_premium_after_ads_max"

        val bannerAdEnabled5 = "banner_ad_enabled5"
        val windowAdEnabled2 = "window_ad_enabled2"
        val adWindowMaxVisible2 = "ad_window_max_visible2"
        val adBannerMaxVisible = "ad_banner_max_visible"
        val adBannerReload = "ad_banner_reload"
        val adWindowReload = "ad_window_reload"
        val adBannerReload2 = "ad_banner_reload2"
        val adWindowReload2 = "ad_window_reload2"
        val adBannerReloadMethod = "ad_banner_reload_method"
        val adFeedReloadMethod = "ad_feed_reload_method"
        val adBannerReloadMethod2 = "ad_banner_reload_method2"
        val adFeedReloadMethod2 = "ad_feed_reload_method2"
        val notificationAdType = "notification_ad_type"
        val appDrawerAdType = "app_drawer_ad_type"
        val maxDisplayDrawerType = "maxDisplayDrawerType"

        //ad ids
        val adIdWallpaperFeed = "adIdWallpaperFeed"
        val adIdExitBanner2 = "adIdExitBanner2"
        val adIdOnResume6 = "adIdOnResume6"
        val adIdRewardedVideo18 = "adIdRewardedVideo18"
        val adIdAppDrawer18 = "adIdAppDrawer18"
        val adIdBanner18 = "adIdBanner18"
        val adIdWindow18 = "adIdWindow18"
        val adIdGoPremium18 = "adIdGoPremium18"
        val adIdRewardInterstitial18 = "adIdRewardInterstitial18"
        val adIdVPNStarted = "adIdVPNStarted"
        val adIdAppOpen2 = "adIdAppOpen2"
        val adIdRateUs = "adIdRateUs"

        val proConfigurable = "pro_configurable"

        val adEnabledApplyTheme = "adEnabledApplyTheme"
        val adEnabledOnResume = "adEnabledOnResume"
        val adEnabledRateUs = "adEnabledRateUs"
        val adEnabledExitBanner2 = "adEnabledExitBanner2"
        val adEnabledBannerCampaign = "adEnabledBannerCampaign"
        val adEnabledAppDrawer2 = "adEnabledAppDrawer2"
        val adEnabledAppOpen2 = "adEnabledAppOpen2"
        val adEnabledResumeArisPage = "adEnabledResumeArisPage"
        val adEnabledHomeConfig = "adEnabledHomeConfig"
        val adEnabledConfigTheme = "adEnabledConfigTheme"

        val adEnabledExitInterstitial = "adEnabledExitInterstitial"
        private var instance: RemoteConfigHelper? = null
        /**
         * Creates the helper on the first access and returns that same object on every later
         * access.
         */
        val remoteConfigInstance: RemoteConfigHelper
            get() {
                if (instance == null) {
                    instance = RemoteConfigHelper()
                }
                return instance!!
            }
        val rewardedAdAsFreeMethod = "rewarded_ad_as_free_method"
        val applyThemeFreeMax = "apply_theme_free_max"

        val alwaysReloadInterstitialAd = "always_reload_interstitial_ad"
        val hasPaidThemes = "has_paid_themes"
    }

    /**
     * Stays null until the first call to initRemoteConfig and is then reused, so the Firebase
     * setup below runs once per helper.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Every getter goes through here, so reading a value configures Firebase on first use even if
     * initialize was never called. Later calls only return the stored reference.
     */
    private fun initRemoteConfig(): FirebaseRemoteConfig? {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60L).build()
            // Settings and defaults are applied before the fetch is started, but all three calls
            // return tasks that are not awaited.
            remoteConfig?.setConfigSettingsAsync(configSettings)
            remoteConfig?.setDefaultsAsync(RemoteDefaults.remote_config_defaults)
            // The outcome of fetchAndActivate is ignored. If it fails, reads keep returning the
            // defaults or whatever values were activated earlier.
            remoteConfig?.fetchAndActivate()

        }
        return remoteConfig
    }

    /**
     * Lets callers start the fetch early, for example at app start, so that fresher values are
     * active by the time they are read.
     */
    fun initialize() {
        initRemoteConfig()
    }

    // A country-specific value ("<key>_<country>") takes precedence over the plain key
    fun getBooleanByCountry(context: Context, key: String, defaultValue: Boolean): Boolean {
        // Example: for key "alarm_enabled", with AppInfo returning "de", this first reads
        // "alarm_enabled_de". Only if that is empty does it read "alarm_enabled", and only if that
        // is empty too does the caller's default survive.
        var defaultValue = defaultValue
        val countryCode = AppInfo.getCountryCode(context)
        val countryCodeVal = initRemoteConfig()?.getString(key + "_" + countryCode) ?: ""
        var valStr = ""
        // An empty string is how Firebase's getString reports a missing key, so emptiness is the
        // test for whether an override exists.
        if (countryCodeVal.isNotEmpty()) {
            valStr = countryCodeVal
        } else {
            valStr = initRemoteConfig()?.getString(key) ?: ""
        }
        if (valStr.isNotEmpty()) {
            try {
                // Kotlin's toBoolean returns true only for "true" in any letter case and false for
                // everything else without throwing, so a non-empty value such as "1" or "yes"
                // yields false rather than the default.
                defaultValue = valStr.toBoolean()
            } catch (ignore: Exception) {
            }
        }
        return defaultValue
    }

    /**
     * Uses Firebase's own boolean parsing, which also accepts spellings such as "1" and "yes" as
     * true. The same stored value can therefore read true here and false in getBooleanByCountry.
     * There is no country lookup.
     */
    fun getBoolean(key: String): Boolean {
        return initRemoteConfig()?.getBoolean(key) ?: false
    }

    /**
     * Resolves the value the same way as getBooleanByCountry: country-suffixed key first, then the
     * plain key, then defaultValue.
     */
    fun getIntByCountry(context: Context, key: String, defaultValue: Int): Int {
        var defaultValue = defaultValue
        val countryCode = AppInfo.getCountryCode(context)
        val countryCodeVal = initRemoteConfig()?.getString(key + "_" + countryCode) ?: ""

        var valStr = ""
        if (countryCodeVal.isNotEmpty()) {
            valStr = countryCodeVal
        } else {
            valStr = initRemoteConfig()?.getString(key) ?: ""
        }
        if (valStr.isNotEmpty()) {
            try {
                // parseInt accepts only a plain decimal integer. Values such as " 12", "1.5" or
                // numbers outside the Int range throw, and the catch keeps defaultValue.
                defaultValue = Integer.parseInt(valStr)
            } catch (ignore: Exception) {
            }
        }
        return defaultValue
    }

    /**
     * Firebase returns 0 for a missing or non-numeric value. toInt keeps only the low 32 bits, so
     * 4294967297 becomes 1.
     */
    fun getInt(key: String): Int {
        return initRemoteConfig()?.getLong(key)?.toInt() ?: 0
    }

    /**
     * Returns an empty string for a missing key. There is no country lookup here, unlike the
     * ByCountry getters.
     */
    fun getString(key: String): String {
        return initRemoteConfig()?.getString(key) ?: ""
    }
}
