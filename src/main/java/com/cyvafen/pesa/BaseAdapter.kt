/*
 * Shows a list of items in a RecyclerView. Subclasses supply how a row is rendered and which key
 * identifies an item; the adapter inflates one fixed layout per row, renders the item at the bound
 * position and wires the row's click. updateItems passes the old and new lists to
 * dispatchDiffUtilUpdate before replacing the contents of items.
 */
package com.cyvafen.pesa

import unnamed.toAbbreviatedString
import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

abstract class BaseAdapter<T, R>(
        private val context: Context,
        @LayoutRes private val itemLayoutId: Int,
        initialItems: List<T> = listOf(),
        protected val items: MutableList<T> = ArrayList(initialItems)
) : RecyclerView.Adapter<BaseAdapter.Holder>() {
    private val tag by lazy { Tag(Layer.VIEW, this) }

    var onItemSelected: (T) -> Unit = {}

    open fun updateItems(newItems: List<T>) {
        logDebug(tag.method("updateItems")) {
            "About to update displayed items with:\n${newItems.toAbbreviatedString()}."
        }

        // This runs while items still holds the old rows; clearing first would hand over an empty
        // old list.
        dispatchDiffUtilUpdate(items, newItems) { recognizeItemIdentityBy(it) }
        items.clear()
        items.addAll(newItems)
    }

    protected abstract fun recognizeItemIdentityBy(item: T): R

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.itemView
                ?.let {
                    val item = items[position]
                    render(it, item)
                    setupOnItemClick(item, it)
                }
                ?: logError(tag.method("onBindViewHolder")) {
                    "No View detected in holder '$holder' - ${items[position]} could not be displayed. " +
                            "Check the implementation."
                }
    }

    protected abstract fun render(view: View, item: T)

    /**
     * A click calls onItemPreselected first, then the onItemSelected callback, which does nothing
     * unless replaced.
     */
    protected open fun setupOnItemClick(item: T, view: View) = view.setOnClickListener {
        onItemPreselected(item)
        onItemSelected(item)
    }

    protected open fun onItemPreselected(item: T) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false))

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
