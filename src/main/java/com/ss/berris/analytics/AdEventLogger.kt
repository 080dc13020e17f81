/*
 * Logs an ad's loading, loaded and error stages for one placement through Analytics, each as an
 * event with a value. For an error, the value is the placement and the message joined by a space.
 */
package com.ss.berris.analytics

import android.app.Activity

class AdEventLogger(private val activity: Activity) {

    fun logLoading(placement: String) = Analytics.logEvent(activity, "ad_loading", placement)

    fun logLoaded(placement: String) = Analytics.logEvent(activity, "ad_loaded", placement)

    fun logError(placement: String, msg: String) = Analytics.logEvent(activity, "ad_error", "$placement $msg")
}
