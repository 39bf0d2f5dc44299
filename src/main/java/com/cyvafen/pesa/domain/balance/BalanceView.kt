/*
 * Contract for a screen that renders BalanceViewState and emits each balance-check request as a
 * String.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface BalanceView : ApiAwareRenderingView<BalanceViewState> {

    fun checkBalanceIntentions(): Observable<String>
}
