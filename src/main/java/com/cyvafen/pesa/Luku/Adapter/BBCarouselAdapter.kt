/*
 * RecyclerView adapter that shows a list of HTML strings, one BBCItem per row, each rendered when
 * bound.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

class BBCarouselAdapter(private val context: Context) : RecyclerView.Adapter<BBCarouselAdapter.Holder>() {
       private val items = mutableListOf<String>()

    var onRowclicked:(String)->Unit= {}

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder?.view?.render(items[position])
        }
        /**
         * Rows are built with the adapter's context, and viewType is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(BBCItem(context))
        fun updateItems(list: List<String>?) {
            items.clear()
            // Items was just cleared, so minus removes nothing and the whole list is copied in; a
            // null list throws at !!.
            items.addAll(list!!.minus(items))
            notifyDataSetChanged()
        }
        class Holder(val view: BBCItem) : RecyclerView.ViewHolder(view)
}
