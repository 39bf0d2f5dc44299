/*
 * Full state of the save screen. plus folds in one partial state: a FavoriteSaved replaces only
 * the result, and an InvalidName replaces only the name.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.validation.ValidatableField

data class FavoriteSaveViewState(val saveResult: FavoriteSaveResult? = null, val name: ValidatableField<String>) {
    operator fun plus(partial: PartialState): FavoriteSaveViewState =
        when (partial) {
            is FavoriteSaved -> copy(saveResult = partial.saveResult)
            is InvalidName -> copy(name = partial.name)
        }
}
