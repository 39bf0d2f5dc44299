/*
 * View contract for the approve-initiate screen: renders ApproveInitiateViewState and exposes a
 * stream of String intentions.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ApproveInitiateView : ApiAwareRenderingView<ApproveInitiateViewState> {
    val statementIntentions: Observable<String>

}
