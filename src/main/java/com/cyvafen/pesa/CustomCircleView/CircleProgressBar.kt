package com.cyvafen.pesa.CustomCircleView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Round progress indicator of the countdown screens: a ring whose arc, drawn clockwise from the
 * top, covers progress out of [max].
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var max: Float = 100f
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        private set

    private val strokeWidth = 8f * resources.displayMetrics.density

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressBar.strokeWidth
        color = Color.LTGRAY
    }

    private val foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.BLUE
    }

    private val bounds = RectF()

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, max)
        invalidate()
    }

    fun setProgress(progress: Long) = setProgress(progress.toFloat())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, backgroundPaint)
        canvas.drawArc(bounds, -90f, 360f * progress / max, false, foregroundPaint)
    }
}
