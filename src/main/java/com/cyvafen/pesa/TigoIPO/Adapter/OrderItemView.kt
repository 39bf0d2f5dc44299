/*
 * Inflates the check-status item layout into this LinearLayout and fills it from an IPOOrderItem.
 * The constructor inflates only once. Each render call looks the child TextViews up by id and
 * overwrites their text, so the same view can show a different item. The broker name comes from a
 * scan of the broker_list string array.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.IPOOrderItem

class OrderItemView(context: Context, attrs: AttributeSet? = null):
        LinearLayout(context, attrs), RenderingView<IPOOrderItem> {
    init {
         LayoutInflater.from(context).inflate(R.layout.ipo_check_status_item, this)
    }

    override fun render(viewState: IPOOrderItem) {
        val ipo_shares = findViewById<TextView>(R.id.cs_ipo_status_shares)
        ipo_shares.text = viewState.noShares + " "+ context.resources.getString(R.string.shares)

        val ipo_orderNo = findViewById<TextView>(R.id.cs_ipo_status_ordernumber)
        ipo_orderNo.text = context.resources.getString(R.string.orderno) +" "+ viewState.orderNumber

        val ipo_orderamount = findViewById<TextView>(R.id.cs_ipo_status_amount)
        // Amounts are shown as the raw string with a " Tsh" suffix, e.g. "5000" becomes "5000
        // Tsh".
        ipo_orderamount.text = viewState.orderAmount +" Tsh"

        val ipo_orderDate = findViewById<TextView>(R.id.cs_ipo_status_date)
        ipo_orderDate.text = viewState.orderDate

        // Pick the first broker list entry that contains the order's broker id
        var brokerName = ""
        for (name: String in context.resources.getStringArray(R.array.broker_list)){
            // brokerId must be non-null or the !! throws; if no entry matches, the broker field is
            // set to an empty string.
            if(name.contains((viewState.brokerId)!!)){
                brokerName = name
                break
            }
        }
        val ipo_orderBroker = findViewById<TextView>(R.id.cs_ipo_status_broker_name)
        ipo_orderBroker.text = brokerName
    }
}
