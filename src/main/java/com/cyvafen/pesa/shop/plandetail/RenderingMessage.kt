package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

/** Message describing the view state being rendered. */
internal data class RenderingMessage(private val viewState: PaybyTigoPesaViewState) : () -> String {
    /**
     * viewState's toString runs only when this message is invoked, not at construction.
     */
    override operator fun invoke(): String = "Rendering $viewState"
}
