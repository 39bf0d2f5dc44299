/*
 * Storage contract for favorites of type T: list them, check names, save with a duplicate-name
 * policy, and remove.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult

interface FavoritesRepository<T : Favorite<T>> {

    fun getAllFavorites(): Collection<T>
    fun checkIfFavoriteExists(name: String): Boolean?
    fun saveFavorite(favorite: T, allowDuplicateNames: Boolean): FavoriteSaveResult
    fun remove(favoriteToRemove: T)

}
