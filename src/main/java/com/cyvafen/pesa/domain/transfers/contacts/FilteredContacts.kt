/*
 * Partial state carrying a search query and the contacts matching it.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.PartialState

data class FilteredContacts(val searchQuery: String?, val filteredContacts: List<Recipient>?) :
    PartialState
