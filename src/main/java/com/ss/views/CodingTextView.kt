/*
 * typeText starts at one character and posts each next step after the mode's delay, so it returns
 * at once and then runs on the UI thread after the last character. Example: "abc" at 30 ms shows
 * a, ab, then abc, and calls then about 60 ms after the start. An empty text calls then
 * immediately.
 */
package com.ss.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Types a text out one character at a time, as if it were being coded.
 */
class CodingTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    enum class Mode(val charDelayMs: Long) { DEFAULT(30) }

    fun typeText(text: String, mode: Mode, then: () -> Unit) {
        typeFrom(1, text, mode, then)
    }

    private fun typeFrom(length: Int, text: String, mode: Mode, then: () -> Unit) {
        setText(text.substring(0, minOf(length, text.length)))
        if (length >= text.length) then()
        else postDelayed({ typeFrom(length + 1, text, mode, then) }, mode.charDelayMs)
    }

    companion object {
        fun defaultMode() = Mode.DEFAULT
    }
}
