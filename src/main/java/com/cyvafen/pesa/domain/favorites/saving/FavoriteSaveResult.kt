/*
 * Outcome of one save attempt, carried to the view in FavoriteSaved.
 */
package com.cyvafen.pesa.domain.favorites.saving

enum class FavoriteSaveResult { SUCCESS, NAME_TAKEN, FAILURE }
