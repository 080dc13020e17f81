/*
 * Stores the progress as a percent and redraws whenever it changes. animateProgress drives
 * setUpProgress from the current value to the target and calls then when the animator ends.
 */
package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A line filled from the left to its progress, in percent.
 */
class ProgressLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint().apply { color = Color.GREEN }
    private var progress = 0

    fun setUpProgress(percent: Int) {
        progress = percent
        invalidate()
    }

    fun animateProgress(percent: Int, then: () -> Unit) {
        ValueAnimator.ofInt(progress, percent).apply {
            // Each frame stores the value and invalidates the view, so onDraw repaints it.
            addUpdateListener { setUpProgress(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                // ValueAnimator also calls this after a cancel, so then runs in that case as well.
                override fun onAnimationEnd(animation: Animator) = then()
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The bar's right edge is width * progress / 100: a 250 px view at 40 percent ends at x =
        // 100. The float division keeps fractions, and a value over 100 gives a rectangle wider
        // than the view.
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
