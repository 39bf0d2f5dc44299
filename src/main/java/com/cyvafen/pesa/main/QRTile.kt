/*
 * Main-screen tile that inflates the QR layout and exposes, as its apiResponseName, the string
 * resource api_name_qr_payment.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.R

/**
 * QR widget/tile at the main screen
 */
class QRTile @JvmOverloads constructor(context: Context,
                                       attrs: AttributeSet? = null,
                                       defStyleAttr: Int = 0)
    : LinearLayout(context, attrs), MainScreenTile {

    override val apiResponseName: String

    init {
        inflate(context, R.layout.qr_tile, this)
        // Read from resources once, at construction.
        apiResponseName = context.getString(R.string.api_name_qr_payment)
    }
}
