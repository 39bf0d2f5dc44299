/*
 * Money-transfer view state plus the search query, its matches, and the selected recipient.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

interface ContactPickerViewState : MoneyTransferViewState {

    val searchQuery: String?
    val filteredContacts: List<Recipient>?
    val selectedContact: Recipient
}
