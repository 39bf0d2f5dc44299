/*
 * Holds search text with a submitted flag; EMPTY is submitted and blank.
 */
package com.cyvafen.pesa.domain.search

data class SearchQueryPhrase(val phrase: String, val submitted: Boolean) {
    companion object {
        val EMPTY = SearchQueryPhrase("", true)
    }
}
