/*
 * View contract that renders ReverseTransApproveViewState and exposes a stream of transaction ID
 * strings.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ReverseTransApproveView : ApiAwareRenderingView<ReverseTransApproveViewState> {

    fun TransactionbyIDIntentions(): Observable<String>

}
