/*
 * Renders FavoritesViewState and emits user intentions: search queries, plus string values for pay
 * and edit requests and for their handled events.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import io.reactivex.Observable

interface FavoritesView : RenderingView<FavoritesViewState> {

    fun searchIntentions(): Observable<SearchQueryPhrase>

    fun payRequestedIntentions(): Observable<String>
    fun payHandledIntentions(): Observable<String>

    fun editRequestedIntentions(): Observable<String>
    fun editHandledIntentions(): Observable<String>

}
