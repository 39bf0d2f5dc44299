/*
 * Adapts PinEntryView to show each digit as a drawable instead of painting it. The base class's
 * drawing and text-change hooks are overridden to set background and image resources. Focus
 * changes reset every digit's background and call a caller-supplied callback whenever focus is
 * lost.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.cyvafen.pesa.R
import kotlin.jvm.JvmOverloads

class CustomizedPinEntryView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : PinEntryView(context, attributeSet) {

    /**
     * Defaults to a no-op, so losing focus before a listener is set does nothing.
     */
    private var onFocusLostListener: () -> Unit = {}

    override fun afterTextChangedSetBackground(index: Int) {
        getChildAt(index).setBackgroundResource(digitBackground)
    }

    /**
     * Canvas and paint are ignored; the digit just gets the border drawable.
     */
    override fun drawRectangle(canvas: Canvas, paint: Paint, digitView: AppCompatImageView) {
        digitView.setBackgroundResource(R.drawable.border_pin)
    }

    /**
     * Only children that are AppCompatImageView among the first digits indices change.
     */
    override fun setDigitBackground(@DrawableRes digitBackground: Int) {
        (0 until digits).map { getChildAt(it) }
                .filterIsInstance<AppCompatImageView>()
                .forEach { it.setBackgroundResource(digitBackground) }
    }

    override fun preOnFocusChange(hasFocus: Boolean) {
            // The stored digitBackground is reapplied on every focus change, gained or lost.
            setDigitBackground(digitBackground)
        if(!hasFocus) {
            onFocusLostListener()
        }
    }

    fun setOnFocusLostListener(listener: () -> Unit) {
        onFocusLostListener = listener
    }

    override fun setCustomMask(mask: String, digitView: AppCompatImageView) {
        digitView.setImageResource(android.R.color.transparent)
        // The mask drawable is shown only for a non-blank mask, otherwise resource 0, which clears
        // the image.
        digitView.setImageResource((R.drawable.pin_mask).takeIf { mask.isNotBlank() } ?: 0)
    }

    override fun defaultCursorVisibility(): Boolean = true
}
