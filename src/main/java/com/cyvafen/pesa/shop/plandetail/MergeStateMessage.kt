/*
 * Holds a full view state and a partial state, and builds a debug message about merging them.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

internal class MergeStateMessage(
    private val full: PaybyTigoPesaViewState,
    private val partial: PartialState
) : () -> String {
    /**
     * The text is built only when invoked, using each state's toString.
     */
    override fun invoke(): String = "Merging state:\n" +
            "$full\n" +
            "with partial state:\n" +
            "$partial"
}
