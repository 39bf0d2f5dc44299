/*
 * Carries a fetched eStatement response that replaces the view state's data.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse

data class DisplayItems(val data: TigoappeStatementResponse) : PartialState()
