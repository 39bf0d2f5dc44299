package com.cyvafen.pesa.domain.favorites

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * @param allItems all items without any searchQuery filtering applied
 */
data class FavoritesViewState(
        val allItems: List<FavoriteItem>,
        val searchQuery: String = "",
        val pendingEdit: String? = null,
        val pendingPayment: String? = null
) {

    // Items matching the current search query, or all items when the query is blank
    @get:JsonIgnore
    val items: List<FavoriteItem> by lazy {
        // Computed once per instance; a blank query, such as spaces only, shows all items.
        if (searchQuery.isBlank()) allItems
        else allItems.filter { it.matches(searchQuery) }.toList()
    }

    /**
     * Only searchQuery changes and allItems is kept; an unrecognised partial leaves this state as
     * is.
     */
    operator fun plus(partial: PartialFavoritesViewState): FavoritesViewState = when (partial) {
        is FilteredFavoritesViewState -> copy(searchQuery = partial.searchQuery)
        is UnfilteredFavoritesViewState -> copy(searchQuery = "")
        else -> this
    }
}
