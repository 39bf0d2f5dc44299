/*
 * Declares the transfer screen contract. On top of API-aware state rendering, on-the-fly
 * validation of Double values and back-press support, it exposes user actions as Observables for
 * number edits, form submits, top-ups and transaction confirmations.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView

import io.reactivex.Observable

interface MoneyTransferView :
    ApiAwareRenderingView<MoneyTransferViewState>,
    OnTheFlyValidatableView<Double>,
    BackpressSupportingView {

    fun receiverNumberUpdatedIntentions(): Observable<String>
    fun formSubmitIntentions(): Observable<SubmittedForm>
    fun formSubmissionsTopUpIntentions(): Observable<SubmittedFormTopUp>
    fun transactionConfirmIntentions(): Observable<String>
}
