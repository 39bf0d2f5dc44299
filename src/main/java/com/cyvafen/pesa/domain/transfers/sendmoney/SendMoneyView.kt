/*
 * View contract that joins the transfer and contact-picker views and adds a stream of submitted
 * forms, which the presenter turns into voucher state.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

import io.reactivex.Observable

interface SendMoneyView: MoneyTransferView, ContactPickerView {
    fun sendAsVoucherIntentions() : Observable<SendMoneySubmittedForm>
}
