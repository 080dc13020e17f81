/*
 * A plain TextView subclass with no added behaviour, usable from layouts.
 */
package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class AutoTypeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
