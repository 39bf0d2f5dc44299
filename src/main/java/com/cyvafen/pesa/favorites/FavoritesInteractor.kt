/*
 * Supplies favorites to the domain layer and filters them for searches. fetchFavorites returns two
 * fixed items and keeps them. searchFavorites filters the kept list with FavoriteItem.matches,
 * fetching first if nothing is kept yet.
 */
package com.cyvafen.pesa.favorites

import com.cyvafen.pesa.domain.favorites.FavoriteItem

class FavoritesInteractor : com.cyvafen.pesa.domain.favorites.FavoritesInteractor {

  /**
   * This stays null until fetchFavorites runs for the first time.
   */
  private var unfilteredFavorites: List<FavoriteItem>? = null

  override fun onEdit(meterNumber: String) {
  }

  override fun onPay(meterNumber: String) {
  }

  override fun fetchFavorites(): List<FavoriteItem> {
    return listOf(
        FavoriteItem("My LUKU", "13796", 180f, "Tzs"),
        FavoriteItem("Gas", "13799", 29.99f, "Tzs")
    ).also { unfilteredFavorites = it }
  }

  override fun searchFavorites(query: String): List<FavoriteItem> {
    return (unfilteredFavorites ?: fetchFavorites()).filter { it.matches(query) }
  }

}
