/*
 * Turns each name the view submits into a new screen state. Every name is validated first. Valid
 * names rename the presenter's favorite and save it, while invalid names are kept for display.
 * Both streams merge into one scan that folds each partial state into the full state pushed to the
 * view.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class FavoriteSavePresenter<T : Favorite<T>>(
    scheduler: Scheduler,
    private val interactor: FavoriteSaveInteractor<T>,
    private val initialState: FavoriteSaveViewState? = null,
    private val favorite: T
) : RxPresenter<FavoriteSaveView, FavoriteSaveViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: FavoriteSaveView) {
        val tag = tag.method("bindIntentions")

        val validatedNames = view.onSaveFavoriteIntentions()
            .map(interactor::validateName)

        // Only names whose result is VALID reach the repository, and the saved copy takes its name
        // from the validated content.
        val validSaves = validatedNames
            .filter { name -> name.validationResult == VALID }
            .map { name -> interactor.saveFavorite(favorite.withUpdatedName(name.content)) }
            .map(::FavoriteSaved)

        val invalidNames = validatedNames
            .filter { name -> name.validationResult != VALID }
            .map(::InvalidName)

        // The scan starts from the state passed in when there is one, otherwise from an empty
        // unvalidated name, so a recreated screen keeps its last result.
        val subscription = Observable.merge(validSaves, invalidNames)
            .scan(initialState ?: initialState()) { state, partialState ->
                logDebug(tag) { "Merging state:\n$state\nwith partial state:\n$partialState" }
                state + partialState
            }
            .subscribeOn(Schedulers.io())
            .subscribe(::pushState)

        subscription.watchLifecycle()
    }

    private fun initialState() = FavoriteSaveViewState(name = UnvalidatedField(""))
}
