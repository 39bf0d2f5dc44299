/*
 * Sealed, so the when in FavoriteSaveViewState.plus must handle each subclass.
 */
package com.cyvafen.pesa.domain.favorites.saving

sealed class PartialState
