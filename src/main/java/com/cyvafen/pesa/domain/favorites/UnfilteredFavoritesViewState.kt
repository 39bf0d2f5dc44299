/*
 * Partial state signalling a blank query, which plus turns into an empty searchQuery.
 */
package com.cyvafen.pesa.domain.favorites

class UnfilteredFavoritesViewState() : PartialFavoritesViewState
