/*
 * Holds one saved favorite payment and decides whether a search query matches it.
 */
package com.cyvafen.pesa.domain.favorites

import unnamed.searchMatches

data class FavoriteItem(
        val name: String,
        val meterNumber: String,
        val amount: Float,
        val currency: String
) {

    /**
     * Amount is not searched, and one matching field is enough.
     */
    fun matches(searchQuery: String): Boolean = getSearchableFields().any { searchMatches(searchQuery, it) }

    private fun getSearchableFields(): List<String> = listOf(name, meterNumber, currency)
}
