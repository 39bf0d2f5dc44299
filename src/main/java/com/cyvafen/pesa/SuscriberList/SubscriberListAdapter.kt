/*
 * Shows subscriber records in a RecyclerView, one SubscriberLogItemView per row, and pages more in
 * from the owning fragment. Binding the last row may bump the fragment's shared pageNum and call
 * loadNextData with it, while updateItems swaps in the whole list and redraws.
 */
package com.cyvafen.pesa.SuscriberList

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberListData

class SubscriberListAdapter(private val context: Context, val fragment:SubscriberWOPFragment) : RecyclerView.Adapter<SubscriberListAdapter.Holder>() {

    private val items = mutableListOf<ResponseStatusSubscriberListData>()
    // Default row click handler does nothing
    var onRowclicked = { _: ResponseStatusSubscriberListData ->
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        //LoadMore Handler
        if(position == (items.size - 1) && items.size >= (fragment.pageNum + 1)*9){
            fragment.pageNum += 1
            fragment.loadNextData(""+fragment.pageNum)
        }

        holder?.view?.render(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(SubscriberLogItemView(context))

    fun updateItems(list: MutableList<ResponseStatusSubscriberListData>) {
        items.clear()
        items += list - items
        notifyDataSetChanged()
    }

    class Holder(val view: SubscriberLogItemView) : RecyclerView.ViewHolder(view)
}
