// Stand-in for the com.bluehomestudio.luckywheel wheel view library, which no registry reachable here
// serves: it draws one slice per item and turns the chosen slice under a fixed pointer at the top.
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
import kotlin.math.min
import kotlin.math.sin

class WheelItem(val color: Int, val bitmap: Bitmap, val text: String)

class LuckyWheel(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val items = mutableListOf<WheelItem>()

    /** How far the wheel has turned clockwise, in degrees; slice 0 starts at the pointer when it is 0. */
    var angle = 0f
        private set

    private var reachTarget: () -> Unit = {}
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun addWheelItems(wheelItems: List<WheelItem>) {
        items.clear()
        items.addAll(wheelItems)
        invalidate()
    }

    fun setLuckyWheelReachTheTarget(listener: () -> Unit) {
        reachTarget = listener
    }

    /** Turns the wheel a few times until the middle of slice [index] (0-based) stands under the pointer. */
    fun rotateWheelTo(index: Int) {
        val sweep = 360f / items.size
        val target = (360f - (index + 0.5f) * sweep) % 360f
        val end = angle - angle % 360f + 3 * 360f + target
        ValueAnimator.ofFloat(angle, end).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addUpdateListener { angle = it.animatedValue as Float; invalidate() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = reachTarget()
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        val sweep = 360f / items.size.coerceAtLeast(1)
        items.forEachIndexed { i, item ->
            val start = -90f + angle + i * sweep
            paint.color = item.color
            canvas.drawArc(oval, start, sweep, true, paint)
            val middle = Math.toRadians((start + sweep / 2).toDouble())
            val x = cx + radius * 0.65f * cos(middle).toFloat()
            val y = cy + radius * 0.65f * sin(middle).toFloat()
            val half = radius / 6
            canvas.drawBitmap(item.bitmap, null, RectF(x - half, y - half, x + half, y + half), null)
        }
        paint.color = Color.DKGRAY
        canvas.drawPath(Path().apply {
            moveTo(cx - radius / 10, cy - radius)
            lineTo(cx + radius / 10, cy - radius)
            lineTo(cx, cy - radius * 0.8f)
            close()
        }, paint)
    }
}
