/*
 * Partial state holding the repository's result for one valid save.
 */
package com.cyvafen.pesa.domain.favorites.saving

data class FavoriteSaved(val saveResult: FavoriteSaveResult) : PartialState()
