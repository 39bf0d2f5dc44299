/*
 * Draws a grey ring as the track with a blue round-capped arc over it, sweeping progress out of
 * max; setProgress redraws the view and onMeasure keeps it square.
 */
package com.cyvafen.pesa.CustomCircleView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top by the share of 100 the countdowns give it. */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val max = 100f
    private var progress = 0f
    private val density = resources.displayMetrics.density
    private val ringWidth = 6 * density
    private val bounds = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.LTGRAY
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(0, 51, 153)
    }

    /** Values beyond 0..100 are held at the nearer end. */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, max)
        invalidate()
    }

    /**
     * Long values are converted and pass through the same clamp.
     */
    fun setProgress(progress: Long) = setProgress(progress.toFloat())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A square as large as the smaller side allows, 64dp where nothing bounds it.
        val wanted = (64 * density).toInt()
        // With density 2, wanted is 128 px; under a 100 px AT_MOST width and an unbounded height,
        // both sides become 100.
        val size = minOf(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec))
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
        // inside the padding.
        val inset = ringWidth / 2
        bounds.set(paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset)
        canvas.drawOval(bounds, trackPaint)
        // Angle -90 is twelve o'clock; progress 25 gives a sweep of 90 degrees, a quarter ring
        // clockwise.
        canvas.drawArc(bounds, -90f, 360f * progress / max, false, progressPaint)
    }
}
