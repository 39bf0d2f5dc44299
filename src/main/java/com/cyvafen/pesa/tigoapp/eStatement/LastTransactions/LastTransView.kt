/*
 * Declares a view that renders LastTransViewState and emits submitted PIN strings.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface LastTransView : ApiAwareRenderingView<LastTransViewState>{
    fun submitPinIntentions(): Observable<String>
}
