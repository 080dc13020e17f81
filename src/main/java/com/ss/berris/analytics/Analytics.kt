/*
 * Writes three line shapes: the bare event, "event: value", and "category: action = value". The
 * tests compare exact lines in this form, such as "P4FreeEPv2: home_show", so changing the format
 * breaks them.
 */
package com.ss.berris.analytics

import android.content.Context
import android.util.Log

/**
 * Writes each analytics event as one line of the Android log, under the tag "Analytics".
 */
object Analytics {

    fun logEvent(context: Context, event: String) {
        Log.i("Analytics", event)
    }

    fun logEvent(context: Context, event: String, value: String) {
        Log.i("Analytics", "$event: $value")
    }

    fun logAction(context: Context, category: String, action: String, value: String) {
        Log.i("Analytics", "$category: $action = $value")
    }
}
