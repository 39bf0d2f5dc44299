/*
 * Keeps a list of PlanPurchaseInfoView children in step with the collection passed to render. The
 * infos list mirrors the items that currently have a view. Each render compares infos with the new
 * collection by equality, removes views for dropped items and appends views for new ones.
 * Unchanged items keep their views and position, and new items always go at the end. A debug
 * message listing the removed, added and kept items is then logged.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.logDebug

/**
 * A view for rendering list of: [PlanPurchaseInfoView]s.
 * This view is updating itself if it differs comparing data passed in a [render] method.
 */
class PlanPurchaseInfoListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RenderingView<Collection<TransactionInfoItem>> {

    private val tag = Tag(Layer.VIEW, this)

    private val infos: MutableList<TransactionInfoItem> = mutableListOf()

    override fun render(viewState: Collection<TransactionInfoItem>) {
        // For example, if infos is [A, B] and the new state is [B, C], then toRemove is [A] and
        // toAdd is [C].
        val toRemove = infos.minus(viewState)
        val toAdd = viewState.minus(infos)

        toRemove.forEach(this::removeItem)
        toAdd.forEach(this::addItem)

        logDebug(tag.method("render")) {
            "Purchase Plan updated. " +
                    logContents(toRemove, "Removed") +
                    logContents(toAdd, "Added") +
                    logContents(infos.minus(toAdd), "Stayed as before")
        }
    }

    /**
     * An empty group yields "", so that section is left out of the log line.
     */
    private fun logContents(items: Collection<TransactionInfoItem>, prefix: String) = if (items.isEmpty()) "" else
        "$prefix: ${items.map { "[${it.informationTitle} | ${it.valueInfo}]" }.joinToString()}. "

    private fun addItem(transactionInfoItem: TransactionInfoItem) {
        infos.add(transactionInfoItem)
        addView(PlanPurchaseInfoView(transactionInfoItem, context))
    }

    private fun removeItem(transactionInfoItem: TransactionInfoItem) {
        // Every child is cast to PlanPurchaseInfoView, so any other child type would throw.
        // Matching indices are removed in reverse so the lower indices stay valid while views are
        // removed.
        infos.remove(transactionInfoItem)
        (0 until childCount).mapNotNull {
            if ((getChildAt(it) as PlanPurchaseInfoView).data == transactionInfoItem) it
            else null
        }.reversed().forEach(this::removeViewAt)
    }
}
