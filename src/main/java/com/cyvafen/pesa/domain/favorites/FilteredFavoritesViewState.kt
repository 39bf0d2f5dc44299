/*
 * Partial state carrying a non-blank search query and the items it matched.
 */
package com.cyvafen.pesa.domain.favorites

data class FilteredFavoritesViewState(
        val searchQuery: String = "",
        val filteredItems: List<FavoriteItem>
) : PartialFavoritesViewState
