/*
 * Keeps per-key counts and last-display times in a separate preferences file.
 * updateCampaignLastDisplayTime stamps the wall clock and adds one to the count in the same edit,
 * while updateDisplayedTime overwrites the count outright.
 */
package indi.shinado.piping.config

import android.content.Context

/**
 * How often, and when last, each campaign was displayed.
 */
class InternalConfigs(context: Context) {

    private val prefs = context.getSharedPreferences("internal_configs", Context.MODE_PRIVATE)

    fun updateDisplayedTime(key: String, times: Int) {
        prefs.edit().putInt("times_$key", times).apply()
    }

    fun updateCampaignLastDisplayTime(key: String) {
        prefs.edit().putLong("last_$key", System.currentTimeMillis())
            .putInt("times_$key", getCampaignDisplayTimes(key) + 1).apply()
    }

    fun getCampaignDisplayTimes(key: String): Int = prefs.getInt("times_$key", 0)
}
