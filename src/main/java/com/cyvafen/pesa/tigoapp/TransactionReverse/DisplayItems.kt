/*
 * Partial state that carries a TransactionReverseResponse whose items should be listed.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class DisplayItems(val data: TransactionReverseResponse) : PartialState()
