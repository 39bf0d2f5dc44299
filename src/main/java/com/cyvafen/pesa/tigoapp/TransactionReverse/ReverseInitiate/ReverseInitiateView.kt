/*
 * View contract for the reverse-initiate screen: it renders ReverseInitiateViewState and exposes a
 * stream of String intentions.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ReverseInitiateView: ApiAwareRenderingView<ReverseInitiateViewState>{
    val statementIntentions: Observable<String>
}
