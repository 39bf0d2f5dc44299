/*
 * A ListView that draws a vertical letter index along its right edge and lets the user drag along
 * it to jump through the list. setSections supplies the letters. Each dispatchDraw works out the
 * strip's left edge and the height of each letter's slot from the current size. It then paints the
 * strip and the letters, a circle behind the letter whose section holds the first visible row, and
 * an enlarged copy of the letter being touched. onTouchEvent uses the sectionX and letterSpace
 * values stored by the last draw to turn a touch into a section index, then scrolls through the
 * adapter. The adapter must implement SectionIndexer, because both drawing and touch handling cast
 * it.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView
import android.widget.SectionIndexer
import com.cyvafen.pesa.R

class Contacts @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ListView(context, attributeSet) {

    /**
     * Default for the circle, enlarged letter and index letter colours when
     * Contacts_selectedLetterColor is not set.
     */
    private val DEFAULT_PRIMARY_COLOR = ContextCompat.getColor(context, R.color.blue)

    /**
     * Index letters from top to bottom. setSections replaces them, and both drawing and touch
     * handling read them.
     */
    private var sections: MutableList<Char> = mutableListOf()
    private val selectedLetterColor = ContextCompat.getColor(context, android.R.color.white)

    private val backgroundPaint = Paint()
    private val textPaint = Paint()
    private val middleLetterPaint = Paint()
    private val circlePaint = Paint()

    private var highlightedCircleColor: Int = DEFAULT_PRIMARY_COLOR
    private var middleLetterColor: Int = DEFAULT_PRIMARY_COLOR
    /**
     * Pixel defaults based on the truncated density. On a 2.75 density screen, 2 * 20 gives 40px
     * letters and 2 * 80 gives 160px for the enlarged letter.
     */
    private var textSize = density.toInt() * 20
    private var middleLetterSize = density.toInt() * 80

    private var indexBackgroundColor: Int = ContextCompat.getColor(context, R.color.brightest_gray)
    private var letterColor: Int = DEFAULT_PRIMARY_COLOR

    /**
     * Height in pixels of each letter's slot. Only dispatchDraw writes it, and the touch handler
     * reads it.
     */
    private var letterSpace = 0

    private var sectionX = 0F
    /**
     * Width of the strip in pixels. It stays 0 unless the Contacts_sectionWidth attribute supplies
     * a value.
     */
    private var sectionWidth = 0

    /**
     * The letter under the finger, which is drawn enlarged. It is null when no touch is in
     * progress.
     */
    private var currentlyHighlightedSection: Char? = null

    // Extra touch margin (in dp) to the left of the section index
    private val extraClickableArea = 10

    /**
     * This is never zero, so the letterSpace division in dispatchDraw still works when no sections
     * are set.
     */
    private val sectionSize: Int
        get() = if (sections.isEmpty()) 1 else sections.size

    private val density: Float
        get() = context.resources.displayMetrics.density

    init {
        textPaint.textSize = textSize.toFloat()
        middleLetterPaint.textSize = middleLetterSize.toFloat()
        // Only the attributes that are present are visited through getIndex, so each default above
        // stays unless an attribute replaces it.
        val typedArrayIndicator = context.theme
                .obtainStyledAttributes(attributeSet, R.styleable.Contacts, defStyleAttr, 0)
        try {
            (0 until typedArrayIndicator.indexCount)
                    .map { typedArrayIndicator.getIndex(it) }
                    .forEach { index ->
                        when (index) {
                            R.styleable.Contacts_sectionBackgroundColor ->
                                indexBackgroundColor = typedArrayIndicator
                                        .getColor(index, indexBackgroundColor)
                            // This writes to the paint directly. The textSize field keeps its
                            // density default and serves only as the fallback.
                            R.styleable.Contacts_textSize ->
                                textPaint.textSize = typedArrayIndicator
                                        .getDimensionPixelSize(index, textSize).toFloat()
                            // One attribute sets three colours: the enlarged letter, the highlight
                            // circle and the normal index letters.
                            R.styleable.Contacts_selectedLetterColor -> {
                                middleLetterColor = typedArrayIndicator.
                                        getColor(index, middleLetterColor)
                                highlightedCircleColor = typedArrayIndicator
                                        .getColor(index, highlightedCircleColor)
                                letterColor = typedArrayIndicator
                                        .getColor(index, letterColor)
                            }
                            R.styleable.Contacts_middleLetterSize ->
                                middleLetterPaint.textSize = typedArrayIndicator
                                        .getDimensionPixelSize(index, middleLetterSize).toFloat()
                            R.styleable.Contacts_sectionWidth ->
                                sectionWidth = typedArrayIndicator
                                        .getDimensionPixelSize(index, sectionWidth)
                        }
                    }
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            typedArrayIndicator.recycle()
        }
        // The paints get their colours only after every attribute has been read, so any overrides
        // are applied.
        backgroundPaint.color = indexBackgroundColor
        circlePaint.color = highlightedCircleColor
        textPaint.color = letterColor
        textPaint.typeface = Typeface.DEFAULT_BOLD
        middleLetterPaint.color = middleLetterColor
        middleLetterPaint.typeface = Typeface.DEFAULT_BOLD
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn first, so the index strip paints over the list rows.
        super.dispatchDraw(canvas)
        // Both values are recomputed on every draw, so changes in size or padding take effect. For
        // example, width 1080 with paddingRight 0 and sectionWidth 60 gives sectionX 1020. Height
        // 1800 with 26 sections gives letterSpace 69.
        sectionX = width.toFloat() - paddingRight - sectionWidth
        letterSpace = (height - paddingTop - paddingBottom) / sectionSize
        if (sections.isNotEmpty()) {
            canvas.drawRect(sectionX, paddingTop.toFloat(), sectionX + sectionWidth,
                    (height - paddingBottom).toFloat(), backgroundPaint)
        }
        (0 until sections.size).forEach { index ->
            // When the letters don't fit, only every other one is drawn
            if (!(letterSpace < textPaint.textSize && index % 2 != 0)) {
                val section = sections[index].toString().toUpperCase()
                // The circle follows the first visible row, so it moves with scrolling as well as
                // with touches. textPaint is shared by all letters, so its colour is set again for
                // each one.
                if (index == (adapter as SectionIndexer).getSectionForPosition(firstVisiblePosition)) {
                    val x = getSectionX(section)
                    // Subtracting a third of the text size moves the circle's centre up from the
                    // baseline into the letter. The radius is 0.55 times the text size.
                    val y = getSectionY(index) - textPaint.textSize / 3
                    canvas.drawCircle(x + textPaint.measureText(section) / 2, y,
                            textPaint.textSize * 1.1f / 2, circlePaint)
                    textPaint.color = selectedLetterColor
                } else {
                    textPaint.color = letterColor
                }
                canvas.drawText(section, getSectionX(section), getSectionY(index), textPaint)
            }
        }
        if (currentlyHighlightedSection != null) {
            // The enlarged letter is drawn level with the touched letter's slot.
            val section = currentlyHighlightedSection.toString().toUpperCase()
            canvas.drawText(section,
                    getHighlightedX(section),
                    getHighlightedY(sections.indexOf(currentlyHighlightedSection)),
                    middleLetterPaint)
        }
    }

    /**
     * Centres the letter horizontally inside the strip.
     */
    private fun getSectionX(letter: String): Float =
            sectionX + sectionWidth / 2 - textPaint.measureText(letter) / 2

    /**
     * Gives the baseline for a letter: the middle of its slot plus half the text size. With both
     * paddings 0, letterSpace 69 and text size 40, index 0 gives 69 - 34 + 20 = 55.
     */
    private fun getSectionY(index: Int): Float = (paddingTop +
            letterSpace * (index + 1)).toFloat() - paddingBottom - letterSpace / 2 +
            textPaint.textSize / 2

    /**
     * The right edge of the enlarged letter sits one strip width to the left of the strip.
     */
    private fun getHighlightedX(letter: String) = sectionX - sectionWidth -
            middleLetterPaint.measureText(letter)

    /**
     * Moves the baseline down by half the size difference between the two paints, then keeps it in
     * bounds. With sizes 40 and 160, baseline 55 becomes 115, which is below 160, so it is raised
     * to paddingTop + 160.
     */
    private fun getHighlightedY(index: Int): Float {
        val defaultY = getSectionY(index) + middleLetterPaint.textSize / 2 -
                textPaint.textSize / 2
        // Keep the enlarged letter inside the vertical bounds of the view
        return when {
            defaultY < middleLetterPaint.textSize -> paddingTop + middleLetterPaint.textSize
            defaultY > height - paddingBottom - textPaint.textSize ->
                height - paddingBottom - textPaint.textSize
            else -> defaultY
        }
    }

    /**
     * Copies the letters into the existing list. Nothing is invalidated here, so the new letters
     * show on the next draw.
     */
    fun setSections(sections: Array<Char>) {
        this.sections.clear()
        this.sections.addAll(sections)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (touchedOutside(x)) return super.onTouchEvent(event)
                // The slot comes from dividing by letterSpace, after subtracting both paddings
                // from y. With paddingTop 10, paddingBottom 10 and letterSpace 69, a touch at y
                // 160 gives floor(140 / 69) = 2.
                val index = Math.floor((event.y - paddingTop - paddingBottom) /
                        letterSpace.toDouble()).toInt()
                // getOrNull gives null for an index outside the letters, which hides the enlarged
                // letter. The raw index still goes to getPositionForSection.
                currentlyHighlightedSection = sections.getOrNull(index)
                setSelection((adapter as SectionIndexer).getPositionForSection(index))
            }
            MotionEvent.ACTION_MOVE -> {
                // Uses the same mapping as ACTION_DOWN, so dragging along the strip keeps
                // scrolling the list.
                if (touchedOutside(x)) return super.onTouchEvent(event)
                val index = Math.floor((event.y - paddingTop - paddingBottom) /
                        letterSpace.toDouble()).toInt()
                currentlyHighlightedSection = sections.getOrNull(index)
                setSelection((adapter as SectionIndexer).getPositionForSection(index))
            }
            else -> currentlyHighlightedSection = null
        }
        // Any other action, such as up or cancel, clears the enlarged letter. Every event,
        // including handled strip touches, is also passed on to ListView.
        return super.onTouchEvent(event)
    }

    /**
     * Touches count as on the strip from extraClickableArea dp to the left of it. For example,
     * density 3 and sectionX 1020 accept any x of 990 or more.
     */
    private fun touchedOutside(x: Float) = x < sectionX - density * extraClickableArea
}
