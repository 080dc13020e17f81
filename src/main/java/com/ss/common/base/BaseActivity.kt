/*
 * Logs debug lines tagged with the runtime class's simple name, so each subclass gets its own tag.
 */
package com.ss.common.base

import android.app.Activity
import android.util.Log

open class BaseActivity : Activity() {

    fun logMessage(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }
}
