/*
 * Hides the window title; requestWindowFeature throws if it is called after content has been
 * added.
 */
package com.ss.common.base

import android.app.Activity
import android.view.Window

object ActivityHelper {

    // before setContentView
    fun prepare(activity: Activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
