/*
 * Turns HTML markup into styled text using the legacy parsing mode.
 */
package com.ss.arison.views

import android.text.Html

object TextFormatter {

    fun format(text: String): CharSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}
