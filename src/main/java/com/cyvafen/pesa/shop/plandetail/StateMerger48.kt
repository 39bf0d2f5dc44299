/*
 * Combines the current PaybyTigoPesaViewState with an incoming PartialState into a new view state,
 * and logs the pair at debug level first.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

import io.reactivex.functions.BiFunction

internal class StateMerger48(private val here: Tag) :
    BiFunction<PaybyTigoPesaViewState, PartialState, PaybyTigoPesaViewState> {
    override fun apply(full: PaybyTigoPesaViewState, partial: PartialState): PaybyTigoPesaViewState {
        logDebug(here, MergeStateMessage(full, partial))
        // The view state's plus operator does the actual merge.
        return full + partial
    }
}
