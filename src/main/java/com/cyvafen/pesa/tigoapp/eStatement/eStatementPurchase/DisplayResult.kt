/*
 * Update carrying the purchase response; plus moves to the result step.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse

data class DisplayResult(val result: TigoappeStatementpurchaseResponse): PartialState()
