/*
 * Shows one favorite as a row. The view inflates its own layout into itself, and render fills in
 * the name, meter number, amount and currency. render also wires the edit and pay buttons, which
 * pass the item's meter number to callbacks that the owner assigns.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.favorites.FavoriteItem

class FavoriteItemView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), RenderingView<FavoriteItem> {

    /**
     * The default callbacks do nothing, so clicks are ignored until the owner sets them.
     */
    var onEditClick = { _: String -> }
    var onPayClick = { _: String -> }

    init {
        LayoutInflater.from(context).inflate(R.layout.favorite_item, this)
    }

    override fun render(viewState: FavoriteItem) {
        val name = findViewById<TextView>(R.id.name)
        val meterNumber = findViewById<TextView>(R.id.meter_number)
        val amount = findViewById<TextView>(R.id.amount_caption)
        val currency = findViewById<TextView>(R.id.currency)
        name.text = viewState.name
        meterNumber.text = viewState.meterNumber
        amount.text = viewState.amount.toString()
        currency.text = viewState.currency

        // The listeners are replaced on every render, so a reused view reports the meter number of
        // the item it rendered last.
        findViewById<Button>(R.id.edit).setOnClickListener { onEditClick(viewState.meterNumber) }
        findViewById<Button>(R.id.pay).setOnClickListener { onPayClick(viewState.meterNumber) }
    }

}
