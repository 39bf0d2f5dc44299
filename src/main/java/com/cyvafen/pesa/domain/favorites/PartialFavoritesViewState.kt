/*
 * Marker type for updates that FavoritesViewState.plus folds into the full state.
 */
package com.cyvafen.pesa.domain.favorites

interface PartialFavoritesViewState
