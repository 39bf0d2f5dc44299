/*
 * Turns the view's search input into a stream of FavoritesViewState values and pushes each one to
 * the view. Queries are throttled on the computation scheduler and mapped to a filtered or
 * unfiltered partial state. Each partial state is then folded onto the previous full state with
 * plus. The starting state is the injected initialState, or one built from the interactor's full
 * list.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class FavoritesPresenter(
        scheduler: Scheduler,
        private val interactor: FavoritesInteractor,
        private val initialState: FavoritesViewState? = null,
        private val liveSearchDelayMs: Int
) : RxPresenter<FavoritesView, FavoritesViewState>(scheduler, initialState) {

    override fun bindIntentions(view: FavoritesView) {

        val searchPerformed = view.searchIntentions()
                .observeOn(Schedulers.computation())
                .compose(SearchQueryThrottler(liveSearchDelayMs))
                .map { it to interactor.searchFavorites(it) }
                .map { (query, filteredItems) ->
                    if (query.isBlank()) UnfilteredFavoritesViewState()
                    else FilteredFavoritesViewState(query, filteredItems)
                }

                // The seed is evaluated when bindIntentions runs, so fetchFavorites runs on the
                // caller's thread, not on the computation scheduler.
                val subscription = searchPerformed.scan(initialState ?: getInitialState()) { fullState: FavoritesViewState, partialState: PartialFavoritesViewState ->
                    fullState.plus(partialState)
                }.subscribe { pushState(it) }

        watchLifecycle(subscription)
    }

    private fun getInitialState(): FavoritesViewState {
        val initialFavorites = interactor.fetchFavorites()
        return FavoritesViewState(initialFavorites)
    }
}
