/*
 * Image-loading contract; applyTransformation defaults to true for callers omitting it.
 */
package com.cyvafen.pesa

import android.widget.ImageView

interface ImageLoader {
    fun load(imageView: ImageView, imageUrl: String?, placeholder: Int?, applyTransformation: Boolean = true)
}
