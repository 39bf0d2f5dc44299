/*
 * Screen contract: emits submitted names and renders the states the presenter pushes.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.RenderingView
import io.reactivex.Observable

interface FavoriteSaveView : RenderingView<FavoriteSaveViewState> {
    fun onSaveFavoriteIntentions(): Observable<String>
}
