/*
 * Forwards store analytics to Analytics, naming each event with a "TH5_" or "pro_" prefix plus the
 * caller's from tag; logClick records a "click" action carrying a value.
 */
package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.Analytics

object StoreLogger {

    fun logTh5(context: Context, from: String, msg: String) {
        Analytics.logEvent(context, "TH5_$from", msg)
    }

    fun logClick(context: Context, from: String, value: String) {
        Analytics.logAction(context, "TH5_$from", "click", value)
    }

    fun logPro(context: Context, from: String, msg: String) {
        Analytics.logEvent(context, "pro_$from", msg)
    }
}
