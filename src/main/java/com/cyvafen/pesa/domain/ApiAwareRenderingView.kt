/*
 * A rendering view restricted to ApiAwareViewState subtypes, which also emits the API error
 * reactions it wants handled as an observable.
 */
package com.cyvafen.pesa.domain

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction

import io.reactivex.Observable

interface ApiAwareRenderingView<in S : ApiAwareViewState> : RenderingView<S> {

    /**
     * Intention to react to an [ApiErrorReaction].
     */
    fun apiErrorReactionIntentions(): Observable<ApiErrorReaction>
}
