/*
 * Opens a URL with an ACTION_VIEW intent; when no app can handle it, startActivity throws
 * ActivityNotFoundException.
 */
package com.ss.berris.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object Navigator {

    fun open(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
