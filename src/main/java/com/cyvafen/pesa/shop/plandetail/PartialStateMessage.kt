/*
 * When invoked, builds a debug line naming the held PartialState through its toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState

internal class PartialStateMessage(private val partialState: PartialState) : () -> String {
    override fun invoke() = "Passing partial state $partialState to view"
}
