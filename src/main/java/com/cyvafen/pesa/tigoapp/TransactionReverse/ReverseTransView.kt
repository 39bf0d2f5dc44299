/*
 * Contract for the screen: it renders ReverseTransViewState and emits transaction id strings.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ReverseTransView : ApiAwareRenderingView<ReverseTransViewState> {
    fun TransactionbyIDIntentions(): Observable<String>
}
