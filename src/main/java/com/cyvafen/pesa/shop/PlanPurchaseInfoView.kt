/*
 * Renders one TransactionInfoItem as a title and value row inside this LinearLayout, filling both
 * text views from data once in init.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem

class PlanPurchaseInfoView @JvmOverloads constructor(
    val data: TransactionInfoItem,
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        // Attaching the layout to this must come before the lookups, which search its children.
        inflate(context, R.layout.shop_confirm_item, this)
        findViewById<TextView>(R.id.type_info).apply {
            setText(data.informationTitle)
        }
        findViewById<TextView>(R.id.value_info).apply {
            text = data.valueInfo

        }
    }
}
