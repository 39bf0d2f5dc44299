/*
 * Wraps one favorites repository for the save screen: validateName checks a typed name with a
 * FavoriteNameValidator built on that same repository, and saveFavorite passes a favorite straight
 * to the repository and returns its save result.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.validation.FavoriteNameValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField

class FavoriteSaveInteractor<T : Favorite<T>>(private val favoritesRepository: FavoritesRepository<T>) {
    private val nameValidator = FavoriteNameValidator(favoritesRepository)

    fun saveFavorite(favorite: T): FavoriteSaveResult =
        favoritesRepository.saveFavorite(favorite, false)

    fun validateName(name: String): ValidatedField<String> =
        UnvalidatedField(name).validatedWith(nameValidator)
}
