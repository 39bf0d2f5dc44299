/*
 * Lists selfcareMenu rows in a RecyclerView, draws each one with a SelfcareItemView, and passes
 * taps on to onRowclicked. updateItems replaces the list and the registration status together,
 * then redraws every row. Each bind uses that status to dim the rows from the third one on.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyvafen.pesa.domain.api.requests.selfcareMenu

class TigoAppIPOAdapter(private val context: Context) : RecyclerView.Adapter<TigoAppIPOAdapter.Holder>() {
    private val items: MutableList<selfcareMenu> = mutableListOf()
    var onRowclicked: (selfcareMenu) -> Unit = {}
    /**
     * Only the exact text "REGISTERED" counts as registered; any other value, including this
     * initial empty one, leaves later rows dimmed.
     */
    private var registrationStatus = ""
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder != null) {
            // Every row is bound with the flag off, so no row here ever renders as last.
            items[position].isLastPosition = false
            holder.view.render(items[position])
            // Rows after the first two are greyed out until the user is registered
            if (registrationStatus != "REGISTERED" && position > 1) {
                holder.view.isClickable = false
                holder.view.alpha = 0.4f
            } else {
                holder.view.isClickable = true
                holder.view.alpha = 1f
            }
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

    fun updateItems(list: List<selfcareMenu>,regStatus: String) {
        items.clear()
        registrationStatus = regStatus
        // items was just cleared, so the subtraction removes nothing and the whole list is copied
        // in; a list of 5 gives 5 rows.
        items.addAll(list - items)
        notifyDataSetChanged()
    }
}
