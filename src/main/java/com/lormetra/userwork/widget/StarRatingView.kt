/*
 * Custom view that draws a rating as five stars. setRate clamps and stores the rate. onMeasure
 * asks for a row of five 20 dp squares plus padding. onDraw draws each star in OFF_COLOR, then
 * clips part of it and repaints it in ON_COLOR for the half stars it holds. buildStar refills the
 * one shared path for each star.
 */
package com.lormetra.userwork.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Five stars in a row, filled by the rate in half stars: 0 shows none, 7 shows three and a half,
 * 10 shows all five.
 */
class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val stars = 5
    private var rate = 0
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val defaultStarSize = (20 * resources.displayMetrics.density).toInt()

    fun setRate(rate: Int) {
        // Values outside 0..10 are clamped, e.g. 12 becomes 10 and -1 becomes 0.
        this.rate = rate.coerceIn(0, stars * 2)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(defaultStarSize * stars + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(defaultStarSize + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Star size is the smaller of a fifth of the inner width and the inner height, so stars
        // stay square, e.g. 250 by 40 px gives 40.
        val size = min(
            (width - paddingLeft - paddingRight) / stars.toFloat(),
            (height - paddingTop - paddingBottom).toFloat()
        )
        if (size <= 0) return
        for (i in 0 until stars) {
            val left = paddingLeft + i * size
            buildStar(left, paddingTop.toFloat(), size)
            paint.color = OFF_COLOR
            canvas.drawPath(path, paint)
            // Half stars this star holds: 0, 1 or 2.
            val filled = (rate - i * 2).coerceIn(0, 2)
            if (filled > 0) {
                canvas.save()
                // Clips to the left half or the whole square, e.g. rate 7 gives the fourth star (i
                // = 3) filled 1, so half of it.
                canvas.clipRect(left, paddingTop.toFloat(), left + size * filled / 2, paddingTop + size)
                paint.color = ON_COLOR
                canvas.drawPath(path, paint)
                canvas.restore()
            }
        }
    }

    /**
     * A five-pointed star inside the square at (left, top) of the given size, point up.
     */
    private fun buildStar(left: Float, top: Float, size: Float) {
        path.reset()
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2 * 0.95f
        val inner = outer * 0.4f
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) outer else inner
            // Ten points 36 degrees apart, alternating outer and inner radius. They start at -90
            // degrees, so the first point is straight up because y grows downwards.
            val angle = Math.toRadians(-90.0 + k * 36)
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    private companion object {
        const val ON_COLOR = 0xFFFFB400.toInt()
        const val OFF_COLOR = 0xFFDDDDDD.toInt()
    }
}
