/*
 * Lists TransactionReverseData rows in a RecyclerView, each row drawn by a ReverseTransItemView
 * that holds a radio button. Tapping a row unchecks the previously tapped row, checks this one and
 * hands its item to onRowclicked. Callers replace the contents with updateItems or updateItem, and
 * clearSelectedButton can uncheck the rows on the next rebind.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.RadioButton

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData

class ReverseTransAdapter(private val context: Context) : RecyclerView.Adapter<ReverseTransAdapter.Holder>() {
    /**
     * While true, every bind unchecks the row's radio button; clearSelectedButton sets it and any
     * row tap resets it.
     */
    private var isClearRadioCheck: Boolean=false
    /**
     * Last tapped row, kept so the next tap can uncheck it and leave only one row selected.
     */
    private var mSelectedview: ReverseTransItemView? = null
    private val items = mutableListOf<TransactionReverseData>()
    var onRowclicked: (TransactionReverseData) -> Unit = {}
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {

            val selectedRadioButton = holder.view.findViewById(R.id.radio_transaction) as RadioButton

            if (selectedRadioButton != null) {
                if (isClearRadioCheck) {
                    (holder.view.findViewById(R.id.radio_transaction) as RadioButton).isChecked = false
                }
            }
            holder.view.render(items[position])
            // Uses the position from this bind to pick the item passed to onRowclicked.
            holder.view.setOnClickListener {
                if (mSelectedview != null) (mSelectedview?.
                        findViewById(R.id.radio_transaction) as RadioButton).isChecked = false
                (holder.view.findViewById(R.id.radio_transaction) as RadioButton).isChecked = true
                mSelectedview = holder.view
                isClearRadioCheck = false
                onRowclicked(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ReverseTransItemView(context))

    }

    fun updateItems(list: MutableList<TransactionReverseData>) {
        items.clear()
        // The list was emptied on the line above, so the subtraction removes nothing and the whole
        // list is copied in.
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    fun updateItem(item: TransactionReverseData) {
        items.clear()
        items.add(item)
        notifyDataSetChanged()
    }

    class Holder(val view: ReverseTransItemView) : RecyclerView.ViewHolder(view)

    /**
     * Passing true makes the full rebind uncheck the radio on each row it binds; passing false
     * rebinds without unchecking.
     */
    fun clearSelectedButton(isclicked: Boolean) {
        isClearRadioCheck = isclicked
        notifyDataSetChanged()
    }
}
