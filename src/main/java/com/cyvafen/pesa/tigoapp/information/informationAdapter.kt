/*
 * Binds a list of appInfoMenu rows to informationitemView holders in a RecyclerView and reports
 * row taps through the replaceable onRowclicked callback. updateItems replaces the whole list and
 * then redraws every row.
 */
package com.cyvafen.pesa.tigoapp.information

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyvafen.pesa.domain.api.requests.appInfoMenu

class informationAdapter(
    private val context: Context,
) : RecyclerView.Adapter<informationAdapter.Holder>() {

    private val items = mutableListOf<appInfoMenu>()

    var onRowclicked: (appInfoMenu) -> Unit = {}

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.view?.render(items[position])
        // The listener looks up the row by the position given at bind time.
        holder?.view?.setOnClickListener { onRowclicked(items[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(informationitemView(context))


    /**
     * Clearing first leaves items empty, so the minus removes nothing and the new list is copied
     * whole, duplicates included, before a full refresh.
     */
    fun updateItems(list: List<appInfoMenu>) {
        items.clear()
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }

    class Holder(val view: informationitemView) : RecyclerView.ViewHolder(view)
}
