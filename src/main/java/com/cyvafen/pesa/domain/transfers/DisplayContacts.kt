/*
 * Partial state carrying a list of recipients to display.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.transfers.contacts.Recipient

data class DisplayContacts(val contacts: List<Recipient>) : PartialState
