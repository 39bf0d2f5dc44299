/*
 * Exposes user intentions as RxJava Observables and renders PaymentInitiatorViewState through
 * ApiAwareRenderingView. Code-type choices arrive as CodeType values, both proceed-to-payment
 * streams emit a String code, and the remaining streams emit Unit as bare signals.
 */
package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.codes.CodeType

import io.reactivex.Observable

interface PaymentInitiatorView: ApiAwareRenderingView<PaymentInitiatorViewState> {

    fun codeTypeSelectionIntentions(): Observable<CodeType>

    fun promptCodeTypeSelectionIntentions(): Observable<Unit>

    fun promptManualCodeEntryIntentions(): Observable<Unit>

    fun proceedToPaymentAfterScanCodeIntentions(): Observable<String>

    fun proceedToPaymentAfterCodeInputIntentions(): Observable<String>
    fun proceedToPaymentConsumedIntentions(): Observable<Unit>

    fun initiateQrScanIntentionsConsumed(): Observable<Unit>

    fun operationCancelledIntentions(): Observable<Unit>
}
