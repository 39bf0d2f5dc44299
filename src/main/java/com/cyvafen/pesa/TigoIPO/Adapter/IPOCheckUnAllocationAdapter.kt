/*
 * Feeds deallocated IPO order items into a RecyclerView, where each row is a new
 * OrderUnAllocItemView that shows its item through render. Callers pass the full list to
 * updateItems, which redraws every row.
 */
package com.cyvafen.pesa.TigoIPO.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyvafen.pesa.domain.api.requests.IPODeallocatedOrderItem

class IPOCheckUnAllocationAdapter(private val context: Context) : RecyclerView.Adapter<IPOCheckUnAllocationAdapter.Holder>() {

    private val items = mutableListOf<IPODeallocatedOrderItem>()
    var onRowclicked: (IPODeallocatedOrderItem) -> Unit = {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.view?.render(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(OrderUnAllocItemView(context))
    }

    class Holder(val view: OrderUnAllocItemView) : RecyclerView.ViewHolder(view)


    /**
     * Replaces the contents with the given list, duplicates kept; a null list throws before the
     * cleared adapter is redrawn.
     */
    fun updateItems(list: List<IPODeallocatedOrderItem>?) {
        items.clear()
        items.addAll(list!!.minus(items))
        notifyDataSetChanged()
    }
}
