package com.lormetra.userwork.widget.preview.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that, once enable() is called, zooms with pinch and double tap (1x to 4x) and pans
 * the zoomed image with a drag, never leaving a gap at an edge that could be filled. Taps and long
 * presses still reach the click and long-click listeners.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var ready = false
    private var zoomEnabled = false
    private var autoScale = false
    /** Fits the drawable into the view. */
    private val baseMatrix = Matrix()
    /** The user's zoom and pan, applied after baseMatrix. */
    private val userMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)
    private val rect = RectF()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (userScale() * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = target / userScale()
            userMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            userMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (userScale() > MIN_SCALE) {
                userMatrix.reset()
            } else {
                userMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.x, e.y)
            }
            applyMatrix()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }
    })

    init {
        scaleType = ScaleType.MATRIX
        ready = true
    }

    /**
     * Turns the zoom and pan gestures on.
     */
    fun enable() {
        zoomEnabled = true
    }

    /**
     * true scales every image to fit the view; false shows it at its own size, shrunk only when
     * it is larger than the view.
     */
    fun setAutoScale(autoScale: Boolean) {
        this.autoScale = autoScale
        resetMatrices()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Also called from the superclass constructor, before the fields here exist.
        if (ready) resetMatrices()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetMatrices()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled || drawable == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, drags pan the image instead of paging a parent ViewPager.
        parent?.requestDisallowInterceptTouchEvent(userScale() > MIN_SCALE)
        return true
    }

    private fun resetMatrices() {
        val d = drawable ?: return
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        if (viewWidth <= 0 || viewHeight <= 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val fit = minOf(viewWidth.toFloat() / d.intrinsicWidth, viewHeight.toFloat() / d.intrinsicHeight)
        val scale = if (autoScale) fit else minOf(fit, 1f)
        baseMatrix.reset()
        baseMatrix.postScale(scale, scale)
        baseMatrix.postTranslate(
            paddingLeft + (viewWidth - d.intrinsicWidth * scale) / 2,
            paddingTop + (viewHeight - d.intrinsicHeight * scale) / 2
        )
        userMatrix.reset()
        applyMatrix()
    }

    private fun userScale(): Float {
        userMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /**
     * Keeps the image centred along a side where it is smaller than the view, and without a gap
     * at either edge where it is larger, then shows it.
     */
    private fun applyMatrix() {
        val d = drawable ?: return
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(userMatrix)
        rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        drawMatrix.mapRect(rect)
        val dx = shift(rect.left, rect.right, paddingLeft.toFloat(), (width - paddingRight).toFloat())
        val dy = shift(rect.top, rect.bottom, paddingTop.toFloat(), (height - paddingBottom).toFloat())
        userMatrix.postTranslate(dx, dy)
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
    }

    private fun shift(start: Float, end: Float, min: Float, max: Float): Float = when {
        end - start <= max - min -> (min + max) / 2 - (start + end) / 2
        start > min -> min - start
        end < max -> max - end
        else -> 0f
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2f
    }
}
