/*
 * Rendering view exposing two unit intent streams that the presenter maps into state changes.
 */
package com.cyvafen.pesa.domain.support

import com.cyvafen.pesa.domain.RenderingView

import io.reactivex.Observable

interface CustomerSupportView : RenderingView<CustomerSupportViewState> {

	fun callSupportHandledIntentions(): Observable<Unit>

	fun callSupportIntentions(): Observable<Unit>
}
