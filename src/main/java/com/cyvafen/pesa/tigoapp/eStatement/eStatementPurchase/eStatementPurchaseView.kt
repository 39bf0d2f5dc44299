/*
 * View contract for statement purchase: renders EstatementPurchaseViewState and emits string
 * intentions.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface eStatementPurchaseView : ApiAwareRenderingView<EstatementPurchaseViewState> {
    val statementIntentions: Observable<String>

}
