/*
 * Displays one transaction info item as a row by inflating the confirm_item layout into itself and
 * filling the title and value fields. The list view later matches rows by data.
 */
package com.cyvafen.pesa.transfers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import kotlinx.android.synthetic.main.confirm_item.view.*

class TransactionInfoView @JvmOverloads constructor(
        val data: TransactionInfoItem,
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        LinearLayout.inflate(context, R.layout.confirm_item, this)
        type_info.setText(data.informationTitle)
        value_info.text = data.valueInfo
    }
}
