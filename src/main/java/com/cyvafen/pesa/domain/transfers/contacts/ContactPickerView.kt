/*
 * Inputs that a contact-picker screen supplies: search phrases, the chosen recipient, and requests
 * to show the picker.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView

import io.reactivex.Observable

interface ContactPickerView : MoneyTransferView {

    fun searchContactsIntentions(): Observable<SearchQueryPhrase>
    fun contactSelectedIntentions(): Observable<Recipient>
    fun showPickerIntentions(): Observable<Boolean>
}
