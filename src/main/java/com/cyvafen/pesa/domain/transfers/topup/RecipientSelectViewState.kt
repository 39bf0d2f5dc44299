/*
 * Holds the chosen recipient and the typed phone number; both default to empty, and the number
 * starts unvalidated.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class RecipientSelectViewState(
    val selectedContact: Recipient = Recipient.EMPTY,
    val phoneNumber: ValidatableField<String> = UnvalidatedField("")
)
