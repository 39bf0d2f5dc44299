/*
 * Shows eStatementData rows in a RecyclerView, drawing each row with a new eStatementitemView per
 * holder. updateItems replaces the backing list and rebinds every row. onBindViewHolder marks
 * whether each item is the final row, renders it and sends row clicks to onRowclicked.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyvafen.pesa.domain.api.requests.eStatementData

class TigoAppeStatementAdapter(private val context: Context) : RecyclerView.Adapter<TigoAppeStatementAdapter.Holder>() {

    private val items:MutableList<eStatementData> = mutableListOf()

    /**
     * Defaults to a no-op, so clicks do nothing until a caller assigns a handler.
     */
    var onRowclicked: (eStatementData) -> Unit = {}

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.run {
            // Item objects keep this flag between binds, so it is reset first; otherwise an item
            // that was last before a list change would still render as last.
            items[position].isLastPosition = false
            // Only the final row is flagged as last.
            if(position==items.size - 1){
                items[position].isLastPosition = true
            }
            view.render(items[position])
            // A fresh listener is set on every bind, so a recycled view reports the item it now
            // shows.
            view.setOnClickListener {
                onRowclicked(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(eStatementitemView(context))
    }

    // update items with api data
    fun updateItems(list: List<eStatementData>) {
        items.clear()
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }

    class Holder(val view: eStatementitemView) : RecyclerView.ViewHolder(view)
}
