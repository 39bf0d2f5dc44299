/*
 * Drives a RecyclerView of transaction rows. updateItems replaces the stored list and redraws
 * every row. Each holder wraps a new LastTransItemView, and binding renders the item and sends
 * clicks to onRowclicked, which does nothing until a caller sets it.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyvafen.pesa.domain.api.requests.lastTransData

class LastTransAdapter(private val context: Context): RecyclerView.Adapter<LastTransAdapter.Holder>() {

    private val items = mutableListOf<lastTransData>()
    var onRowclicked: (lastTransData) ->Unit = {}


    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {
            holder.view.render(items[position])
            holder.view.setOnClickListener { onRowclicked(items[position])}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LastTransItemView(context))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(list: List<lastTransData>) {
        items.clear()
        // Items was just cleared, so subtracting it removes nothing: the result is all of list in
        // order, duplicates kept.
        val cherties = list - items
        items.addAll(cherties)
        notifyDataSetChanged()
    }

    class Holder(val view: LastTransItemView): RecyclerView.ViewHolder(view) {

    }
}
