/*
 * Partial state that carries a LastTransResponse, compared by value as a data class.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.requests.LastTransResponse

data class DisplayItems(val data: LastTransResponse) : PartialState()
