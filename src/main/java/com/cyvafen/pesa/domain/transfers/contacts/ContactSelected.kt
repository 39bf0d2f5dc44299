/*
 * Partial state emitted when the view reports a chosen recipient.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.PartialState

data class ContactSelected(val contact: Recipient) : PartialState
