/*
 * Money-transfer view that also emits submitted codes for PayWithCodePresenter to process.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.transfers.MoneyTransferView

import io.reactivex.Observable

interface PayWithCodeView : MoneyTransferView {
    fun submittedTransactionDataIntentions(): Observable<Code>
}
