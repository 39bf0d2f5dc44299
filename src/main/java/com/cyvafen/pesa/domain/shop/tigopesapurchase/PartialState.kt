/*
 * Each partial state is itself a result; reduce(state) returns state + this.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

sealed class PartialState : PaybyTigoPesaResult {
    override fun reduce(state: PaybyTigoPesaViewState) = state + this
}
