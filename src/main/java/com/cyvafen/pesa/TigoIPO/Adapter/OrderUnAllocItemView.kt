/*
 * Shows one unallocated IPO order from the refund item layout and lets the user start its refund.
 * render fills in the shares, order number, amount, date and broker name. It then shows either the
 * refund button or the refunded label, depending on Status. A click stores the order's refund
 * values in the shared services object before it navigates to the confirm-refund screen.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.IPODeallocatedOrderItem
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

class OrderUnAllocItemView(context: Context, attrs: AttributeSet? = null):
        LinearLayout(context, attrs), RenderingView<IPODeallocatedOrderItem> {
    init {
        LayoutInflater.from(context).inflate(R.layout.ipo_check_refund_item, this)

    }

    override fun render(viewState: IPODeallocatedOrderItem) {
        val ipo_refund_shares = findViewById<TextView>(R.id.cs_ipo_status_shares_refund)
        ipo_refund_shares.text = viewState.unAllocatedShares + " "+ context.resources.getString(R.string.shares)

        val ipo_refund_orderNo = findViewById<TextView>(R.id.cs_ipo_status_ordernumber_refund)
        ipo_refund_orderNo.text = context.resources.getString(R.string.orderno) +" "+ viewState.orderNumber

        val ipo_refund_orderAmount = findViewById<TextView>(R.id.cs_ipo_status_amount_refund)
        ipo_refund_orderAmount.text = viewState.unAllocatedAmount +" Tsh"

        val ipo_refund_orderDate = findViewById<TextView>(R.id.cs_ipo_status_date_refund)
        ipo_refund_orderDate.text = viewState.unAllocatedDate

        // Pick the first broker list entry that contains the order's broker id
        var brokerName = ""
        for (name: String in context.resources.getStringArray(R.array.broker_list)){
            if(name.contains((viewState.brokerId)!!)){
                brokerName = name
                break
            }
        }

        // The match ignores case, so "refunded" or "Refunded" also hides the refund button and
        // shows the green refunded label.
        if (viewState.Status.equals("REFUNDED", ignoreCase = true)) {

            val ipo_refund_orderBroker = findViewById<Button>(R.id.btn_refund_item)
            ipo_refund_orderBroker.visibility = View.GONE
           val refText = findViewById<TextView>(R.id.cs_ipo_status_refund_text)
            refText.visibility = View.VISIBLE
            findViewById<TextView>(R.id.cs_ipo_status_refund_text)
                    .setTextColor(Color.parseColor("#839e2e"))
            // This overwrites the unallocatedDate written to the same view above, so refunded
            // orders show their refund date instead.
            val ipo_refund_refundedDate = findViewById<TextView>(R.id.cs_ipo_status_date_refund)
            ipo_refund_refundedDate.text = viewState.refundedDate
        } else {
            val ipo_refund_orderBroker = findViewById<Button>(R.id.btn_refund_item)
            // Both branches set the visibility of the button and the label, so a view that is
            // rendered again for a pending order drops an earlier refunded state.
            ipo_refund_orderBroker.visibility = View.VISIBLE
            val refText = findViewById<TextView>(R.id.cs_ipo_status_refund_text)
            refText.visibility = View.GONE
        }
        // Store the refund details in the services, then open the refund confirmation screen
        findViewById<Button>(R.id.btn_refund_item).setOnClickListener {
            fromServices(context) {
                this.refundAmount = viewState.unAllocatedAmount
            }

            fromServices(context){
                this.refundOrderNumber = viewState.orderNumber
            }

            fromServices(context){
                this.refundShares = viewState.unAllocatedShares
            }

            fromServices(context){
                // When the button is clicked, this needs the allocation-orders response, its
                // unallocated info and the total amount to be present, or the !! chain throws. The
                // stored quote amount is the overall unallocated total, not this order's amount.
                this.preferences.qouteamount(getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount!!)
            }

            // Navigation runs after all four service writes, so the refund values are already
            // stored when the confirm-refund screen is requested.
            context.inMainActivity {
                this.navigator.goTo(getString(R.string.api_name_confirm_refund), null)
            }
        }
        val ipo_refund_orderBroker = findViewById<TextView>(R.id.cs_ipo_status_broker_name_refund)
        ipo_refund_orderBroker.text = brokerName
    }
}
