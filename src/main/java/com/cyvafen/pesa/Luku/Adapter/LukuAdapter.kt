/*
 * RecyclerView adapter that shows ResponseLukuData entries in LukuItem rows, rendering each item
 * as it is bound.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyvafen.pesa.domain.api.requests.ResponseLukuData

class LukuAdapter(private val context: Context) : RecyclerView.Adapter<LukuAdapter.Holder>() {
    private val items = mutableListOf<ResponseLukuData>()

    var onRowclicked:(ResponseLukuData)->Unit= {}
    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.view?.render(items[position])
    }
    /**
     * Every row is a new LukuItem built on the adapter's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LukuItem(context))
    fun updateItems(list: List<ResponseLukuData>?) {
        items.clear()
        // Clearing first makes minus remove nothing, so the new list fully replaces the old
        // contents; null throws at !!.
        items.addAll(list!!.minus(items))
        notifyDataSetChanged()
    }
    class Holder(val view: LukuItem) : RecyclerView.ViewHolder(view)
}
