/*
 * View contract for the top-up screen, adding two intent streams to the money-transfer and
 * contact-picker views: own-phone taps and submitted recipient numbers.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView
import io.reactivex.Observable

interface TopUpView : MoneyTransferView, ContactPickerView {

    fun topUpToMyPhoneIntentions(): Observable<Unit>
    fun topUpRecipientSubmittedIntentions(): Observable<String>
}
