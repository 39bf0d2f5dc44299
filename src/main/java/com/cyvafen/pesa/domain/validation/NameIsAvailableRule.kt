/*
 * Passes a non-null name only when checkIfFavoriteExists on the repository returns false for it.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.favorites.FavoritesRepository

class NameIsAvailableRule(private val repository: FavoritesRepository<*>) : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean =
        value != null && repository.checkIfFavoriteExists(value) == false
}
