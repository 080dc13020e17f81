// Stand-in for the bluehomestudio LuckyWheel library, which no registry here serves: a View that
// draws its items as pie slices and spins, animated, until a chosen slot is under the top pointer.
package com.bluehomestudio.luckywheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.sin

class WheelItem(val color: Int, val bitmap: Bitmap?, val text: String)

class LuckyWheel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnLuckyWheelReachTheTarget {
        fun onReachTarget()
    }

    private var items: List<WheelItem> = emptyList()
    private var listener: OnLuckyWheelReachTheTarget? = null
    private var angle = 0f // clockwise rotation of the wheel, in degrees
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()
    private val bitmapRect = RectF()
    private val pointer = Path()

    fun addWheelItems(items: List<WheelItem>) {
        this.items = items.toList()
        invalidate()
    }

    fun setLuckyWheelReachTheTarget(listener: OnLuckyWheelReachTheTarget) {
        this.listener = listener
    }

    fun rotateWheelTo(index: Int) {
        if (items.isEmpty()) return
        val sweep = 360f / items.size
        // Slot i is centred (i + 0.5) * sweep clockwise from the top, so it is under the pointer
        // when the wheel is turned by -(i + 0.5) * sweep.
        val target = positive(-(index + 0.5f) * sweep)
        val from = positive(angle)
        val to = from + 5 * 360f + positive(target - from)
        ValueAnimator.ofFloat(from, to).apply {
            setDuration(3000L)
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onReachTarget()
                }
            })
            start()
        }
    }

    private fun positive(degrees: Float) = (degrees % 360f + 360f) % 360f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(cx, cy) * 0.9f // room for the pointer above the wheel
        oval.set(cx - r, cy - r, cx + r, cy + r)
        val sweep = 360f / items.size
        paint.textSize = r / 10
        canvas.save()
        canvas.rotate(angle, cx, cy)
        items.forEachIndexed { i, item ->
            val start = i * sweep - 90f // canvas angles start at 3 o'clock; slot 0 starts at the top
            paint.color = item.color
            canvas.drawArc(oval, start, sweep, true, paint)
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            item.bitmap?.let {
                val scale = r / 3 / maxOf(it.width, it.height)
                val x = cx + (r * 0.6f * cos(mid)).toFloat()
                val y = cy + (r * 0.6f * sin(mid)).toFloat()
                bitmapRect.set(x - it.width * scale / 2, y - it.height * scale / 2, x + it.width * scale / 2, y + it.height * scale / 2)
                canvas.drawBitmap(it, null, bitmapRect, null)
            }
            paint.color = Color.BLACK
            val tx = cx + (r * 0.85f * cos(mid)).toFloat()
            val ty = cy + (r * 0.85f * sin(mid)).toFloat() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(item.text, tx, ty, paint)
        }
        canvas.restore()
        pointer.reset()
        pointer.moveTo(cx - r / 12, cy - r - r / 12)
        pointer.lineTo(cx + r / 12, cy - r - r / 12)
        pointer.lineTo(cx, cy - r + r / 8)
        pointer.close()
        paint.color = Color.DKGRAY
        canvas.drawPath(pointer, paint)
    }
}
