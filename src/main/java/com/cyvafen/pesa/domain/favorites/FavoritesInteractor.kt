/*
 * Loads and searches favorites, and starts an edit or a payment by meter number.
 */
package com.cyvafen.pesa.domain.favorites

interface FavoritesInteractor {
    fun fetchFavorites(): List<FavoriteItem>
    fun searchFavorites(query: String = ""): List<FavoriteItem>
    fun onEdit(meterNumber: String)
    fun onPay(meterNumber: String)

}
