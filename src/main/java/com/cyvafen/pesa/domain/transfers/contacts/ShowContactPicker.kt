/*
 * Partial state carrying whether the contact picker should be visible.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.PartialState

data class ShowContactPicker(val visible: Boolean) : PartialState
