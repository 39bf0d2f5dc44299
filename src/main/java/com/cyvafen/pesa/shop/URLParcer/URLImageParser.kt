package com.cyvafen.pesa.shop.URLParcer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/** Html.ImageGetter for a TextView: each <img> is fetched by Picasso and shown once it arrives. */
class URLImageParser(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = UrlDrawable()
        if (source.isNullOrBlank()) return holder
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                // An image wider than the laid-out view is scaled down to its width.
                val scale = if (textView.width in 1 until bitmap.width) textView.width.toFloat() / bitmap.width else 1f
                val width = (bitmap.width * scale).toInt()
                val height = (bitmap.height * scale).toInt()
                holder.image = BitmapDrawable(textView.resources, bitmap).apply { setBounds(0, 0, width, height) }
                holder.setBounds(0, 0, width, height)
                // The spans were measured with an empty image: setting the text again remeasures them.
                textView.text = textView.text
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) = Unit

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit
        }
        holder.target = target
        Picasso.with(textView.context).load(source).into(target)
        return holder
    }

    /** Holds an image's place in the text until it loads, and the target Picasso holds only weakly. */
    private class UrlDrawable : Drawable() {
        var image: Drawable? = null
        var target: Target? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            image?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            image?.colorFilter = colorFilter
        }

        @Suppress("OverridingDeprecatedMember")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
