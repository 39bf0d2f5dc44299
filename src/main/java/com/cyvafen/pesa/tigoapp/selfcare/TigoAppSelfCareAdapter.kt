/*
 * Shows selfcareMenu rows in a RecyclerView through SelfcareItemView and hands the tapped row to
 * onRowclicked. updateItems swaps in a new list and redraws all rows. Each bind flags only the
 * final row as last before rendering it.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyvafen.pesa.domain.api.requests.selfcareMenu

class TigoAppSelfCareAdapter(private val context: Context) : RecyclerView.Adapter<TigoAppSelfCareAdapter.Holder>() {
    private val items: MutableList<selfcareMenu> = mutableListOf()
    var onRowclicked: (selfcareMenu) -> Unit = {}
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {

            // Reset before the check so a row marked last earlier loses the flag; only the final
            // row is marked last.
            items[position].isLastPosition = false
            if (position == items.size - 1){
                items[position].isLastPosition = true
            }
            // The flag is set before render so the row is drawn with its current value; with 4
            // items, only position 3 renders as last.
            holder.view.render(items[position])
            holder.view.setOnClickListener {
                onRowclicked.invoke(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(SelfcareItemView(context))
    }

    class Holder(val view: SelfcareItemView) : RecyclerView.ViewHolder(view) {

    }

    fun updateItems(list: List<selfcareMenu>) {
        items.clear()
        // items is empty at this point, so list - items equals list and every entry is kept,
        // duplicates included.
        items.addAll(list - items)
        notifyDataSetChanged()
    }
}
