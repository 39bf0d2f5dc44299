package com.cyvafen.pesa.domain.shop.tigopesapurchase

/** A result of the pay-by-wallet screen's streams that the presenter folds into its view state. */
interface PaybyTigoPesaResult {
    fun reduce(state: PaybyTigoPesaViewState): PaybyTigoPesaViewState
}
