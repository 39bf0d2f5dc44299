/*
 * Shows one allocated IPO order as a row: the view inflates ipo_allocation_item into itself, and
 * render fills its labels from an IPOAllocatedOrderItem. A null share count shows zero text. A
 * REFUNDED status changes the unallocated label and the date. The broker name comes from the
 * broker_list string array. RecyclerView reuses these views, so render sets the label text and
 * colour again on every call.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.IPOAllocatedOrderItem
import kotlinx.android.synthetic.main.ipo_allocation_item.view.*

class OrderAllocItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<IPOAllocatedOrderItem> {

    // Inflation must come before the property initializers below, because they read lbl_unllocated
    // from the inflated layout, and Kotlin runs init blocks and initializers in source order.
    init {
        LayoutInflater.from(context).inflate(R.layout.ipo_allocation_item, this)
    }

    // These are saved once, so that a reused view that showed a refund can get its original label
    // and colours back.
    private val defaultUnallocatedLabel: CharSequence = lbl_unllocated.text
    private val defaultUnallocatedColors = lbl_unllocated.textColors

    override fun render(viewState: IPOAllocatedOrderItem) {

        // Only the share count decides this branch, and the zero texts leave visibility as it was.
        if (viewState.allocatedShares == null) {
            cs_ipo_status_amount_allocated.text="0 Tsh"
            cs_ipo_status_shares_allocated.text="0 Shares"
        }else{

            cs_ipo_status_amount_allocated.visibility = View.VISIBLE
            cs_ipo_status_shares_allocated.visibility = View.VISIBLE
            lbl_allocated.visibility = View.VISIBLE
            cs_ipo_status_amount_allocated.text = "${viewState.allocatedAmount} Tsh"
            cs_ipo_status_shares_allocated.text = "${viewState.allocatedShares} ${context.resources.getString(R.string.shares)}"

        }

        cs_ipo_status_date_allocated.text = viewState.allocatedDate

        // The match ignores case, so "refunded" also counts, and the refunded date replaces the
        // allocated date set above.
        if (viewState.Status.equals("REFUNDED", true)) {
            cs_ipo_status_allocunalloc_text.visibility = View.GONE
            lbl_unllocated.text = "Refunded"
            lbl_unllocated.setTextColor(Color.parseColor("#839e2e"))
            cs_ipo_status_date_allocated.text = viewState.refundedDate

        } else {
            // Putting back the saved label and colours undoes a refund shown while this reused
            // view held another item.
            cs_ipo_status_allocunalloc_text.visibility = View.GONE
            lbl_unllocated.text = defaultUnallocatedLabel
            lbl_unllocated.setTextColor(defaultUnallocatedColors)
        }

        if (viewState.unAllocatedShares == null) {
            cs_ipo_status_amount_unallocated.text="0 Tsh"
            cs_ipo_status_shares_unallocate.text="0 Shares"
        }else {

            cs_ipo_status_amount_unallocated.visibility = View.VISIBLE
            cs_ipo_status_shares_unallocate.visibility = View.VISIBLE
            lbl_unllocated.visibility = View.VISIBLE
            cs_ipo_status_amount_unallocated.text = "${viewState.unAllocatedAmount} Tsh"
            cs_ipo_status_shares_unallocate.text = "${viewState.unAllocatedShares} ${context.resources.getString(R.string.shares)}"
        }

        cs_ipo_status_ordernumber_allocated.text="${context.resources.getString(R.string.orderno)} ${viewState.orderNumber}"

        // First broker entry containing the broker id
        var broker= ""
        for (it in context.resources.getStringArray(R.array.broker_list)) {
            // A null brokerId throws here. With no match, broker stays empty and the label is
            // cleared. Matching is by substring, so id "1" also matches an earlier entry that
            // contains "12".
            if (it.contains(viewState.brokerId!!)){
                broker=it
                break
            }

        }
        cs_ipo_status_broker_name_allocation.text = broker
    }
}
