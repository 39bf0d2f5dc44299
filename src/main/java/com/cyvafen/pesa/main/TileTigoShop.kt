/*
 * Builds the shop tile by inflating tile_item_tigo_shop into this LinearLayout, then filling in
 * its name, gravity, title and icon from the Tile styleable. The layout must contain views with
 * the ids tile_item, title and icon, because each lookup here expects them to exist.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.TypedArray
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R

class TileTigoShop @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs), MainScreenTile {

    override val apiResponseName: String

    init {
        LinearLayout.inflate(context, R.layout.tile_item_tigo_shop, this)
        context.theme.obtainStyledAttributes(attrs, R.styleable.Tile, defStyleAttr, 0).apply {
            apiResponseName = retrieveValue(R.styleable.Tile_apiResponseName)
            (0 until indexCount).map { getIndex(it) }.forEach {
                when (it) {
                    // Index 0 of the Tile styleable holds the tile's gravity
                    0 -> {
                        findViewById<LinearLayout>(R.id.tile_item).gravity = getInt(it, 0)
                    }
                }
            }
            findViewById<TextView>(R.id.title).text = retrieveValue(3)
            findViewById<ImageView>(R.id.icon).setImageDrawable(ResourcesCompat.getDrawable(context.resources, getResourceId(2, 0), null))
            // Recycling has to follow every read on this TypedArray, since it is returned to the
            // shared pool and must not be touched again.
            recycle()
        }
    }

    /**
     * An unset index gives id 0 to getString, so each attribute read this way must reference a
     * string resource.
     */
    private fun TypedArray.retrieveValue(x: Int) = resources.getString(getResourceId(x, 0))
}
