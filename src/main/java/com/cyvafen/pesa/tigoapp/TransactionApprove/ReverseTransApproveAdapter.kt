/*
 * RecyclerView adapter that shows TransactionReverseData rows in ReverseTransItemView and lets the
 * user select one row through its radio button. A click unchecks the last clicked view, checks the
 * clicked one, stores the item and passes it to onRowclicked. On bind, a row is checked only if
 * its transactionID matches the stored item. updateItems and updateItem replace the whole list,
 * and clearSelectedButton(true) unchecks every row on later binds until the next click.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransItemView

class ReverseTransApproveAdapter(private val context: Context) : RecyclerView.Adapter<ReverseTransApproveAdapter.Holder>() {

    /**
     * While true, every bind unchecks the row's radio button; it stays set until a row is
     * clicked or clearSelectedButton(false) is called.
     */
    private var isClearRadioCheck: Boolean = false

    private val items: MutableList<TransactionReverseData> = mutableListOf()
    /**
     * Receives the clicked row's item; the default does nothing.
     */
    var onRowclicked: (TransactionReverseData) -> Unit = {}
    /**
     * The view checked by the last click, kept only so the next click can uncheck it.
     */
    private var mSelectedview: ReverseTransItemView? = null
    /**
     * Selection is matched by transactionID at bind time, so it still shows when views are
     * recycled.
     */
    private var mSelectedItem: TransactionReverseData? = null

    class Holder(val view: ReverseTransItemView) :
        RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Example: if the stored ID equals this row's ID and isClearRadioCheck is false, the radio is
     * checked; any other case leaves it unchecked.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {
            if((holder.view.findViewById<View>(R.id.radio_transaction) as RadioButton) !=null) {
                (holder.view.findViewById<View>(R.id.radio_transaction) as RadioButton).isChecked =
                    !isClearRadioCheck && mSelectedItem != null && items[position].transactionID == mSelectedItem?.transactionID
            }
            holder.view.render(items[position])

            // The listener is replaced on every bind and uses the position from that bind.
            holder.view.setOnClickListener(object : View.OnClickListener{

                override fun onClick(v: View?) {
                    // Clear previous selection
                    if (mSelectedview != null) {
                        val radioButton = mSelectedview?.findViewById<View>(R.id.radio_transaction) as RadioButton
                        radioButton.isChecked = false
                    }
                    // Select current ItemView
                    (holder.view.findViewById<View>(R.id.radio_transaction) as RadioButton).isChecked = true
                    // Set currentSelection
                    mSelectedview = holder?.view
                    mSelectedItem = items[position]
                    // A click ends the forced-unchecked mode set by clearSelectedButton(true).
                    isClearRadioCheck = false

                    onRowclicked.invoke(items[position])
                }

            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ReverseTransItemView(context))
    }

    fun updateItems(list: List<TransactionReverseData>) {
        items.clear()
        // items was just cleared, so list.minus(items) keeps every element of list.
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }
    /**
     * Replaces the list with one item and leaves the stored selection as it is.
     */
    fun updateItem(item: TransactionReverseData){
        items.clear()
        items.add(item)
        notifyDataSetChanged()
    }

    /**
     * True makes every bind uncheck its radio; false restores checks from mSelectedItem. Calling
     * notifyDataSetChanged rebinds the rows so the change shows at once.
     */
    fun clearSelectedButton(isclicked: Boolean){
        isClearRadioCheck = isclicked
        notifyDataSetChanged()
    }
}
