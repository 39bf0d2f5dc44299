package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState

/**
 * Same text as PartialStateMessage; content comes from PartialState.toString().
 */
internal class PartialStateMessage50(private val partialState: PartialState) : () -> String {
    override fun invoke() = "Passing partial state $partialState to view"
}
