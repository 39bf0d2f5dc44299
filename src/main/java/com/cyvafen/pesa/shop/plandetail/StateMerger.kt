/*
 * Combines a full view state with one partial state: it logs both under the given tag, then
 * returns what the view state's plus operator produces.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import io.reactivex.functions.BiFunction

class StateMerger(private val here: Tag) :
  BiFunction<PaybyTigoPesaViewState, PartialState, PaybyTigoPesaViewState> {

  override fun apply(full: PaybyTigoPesaViewState, partial: PartialState): PaybyTigoPesaViewState {

    logDebug(here) {
      """Merging state:
$full
with partial state:
$partial"""
    }

    // The merge rule itself lives in the plus operator of PaybyTigoPesaViewState; this class only
    // logs and delegates.
    return full + partial
  }
}
