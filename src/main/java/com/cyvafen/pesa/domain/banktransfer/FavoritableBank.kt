/*
 * Wraps a Bank with an optional favorite entry; the favorite's name takes precedence over the
 * bank's, and NONE is an all-null placeholder.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.api.responses.Bank

data class FavoritableBank(val bank: Bank, val favoriteItem: BankTransferFavoriteItem? = null) {
    val name: String
        get() = favoriteItem?.name ?: bank.name ?: ""

    val isFavorite: Boolean
        get() = favoriteItem != null

    val isNone: Boolean
        get() = this == NONE

    companion object {
        val NONE = FavoritableBank(Bank(null, null, null, null), null)
    }
}
