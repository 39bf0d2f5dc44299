package com.cyvafen.pesa.domain.shop.tigopesapurchase

/** The user cancelled after an API error before any payment was sent: the screen is left. */
object OperationCancelledResult : PaybyTigoPesaResult {
    override fun reduce(state: PaybyTigoPesaViewState) = state + BackOutOfScreen()
}
