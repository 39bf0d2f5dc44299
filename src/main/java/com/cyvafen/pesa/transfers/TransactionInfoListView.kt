/*
 * Shows a collection of transaction info items as child rows and updates them by difference rather
 * than rebuilding. render compares the incoming collection with infos using equals, removes the
 * rows of items that are gone, appends rows for new ones, and then logs each group. infos mirrors
 * the child views and changes only together with them, in addItem and removeItem.
 */
package com.cyvafen.pesa.transfers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem

class TransactionInfoListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
        RenderingView<Collection<TransactionInfoItem>> {


    private val tag = Tag(Layer.VIEW, this)
    private val infos = mutableListOf<TransactionInfoItem>()

    override fun render(viewState: Collection<TransactionInfoItem>) {
        val removed = infos - viewState
        val added = viewState - infos

        removed.forEach(::removeItem)
        added.forEach(::addItem)

        // This runs after both updates, so infos minus added is exactly the set of items that were
        // kept.
        logDebug(tag.method("render")) {
            "Transaction list updated. ${
                logContents(removed, "Removed")
            }${
                logContents(added, "Added")
            }${
                logContents(infos - added, "Stayed as before")
            }"
        }
    }

    private fun logContents(items: Collection<TransactionInfoItem>, prefix: String) =
            if (items.isEmpty())
                ""
            else
                "$prefix: ${items.map { "[${it.informationTitle} | ${it.valueInfo}]" }.joinToString()}. "

    private fun addItem(item: TransactionInfoItem) {
        infos += item
        addView(TransactionInfoView(item, context))
    }

    private fun removeItem(item: TransactionInfoItem) {
        infos -= item

        (0 until childCount)
                .filter { (getChildAt(it) as TransactionInfoView).data == item }
                .reversed()
                .forEach { removeViewAt(it) }
    }
}
