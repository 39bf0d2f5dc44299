/*
 * A saved bank transfer favorite holding bank, account, optional description and amount; renaming
 * returns a copy with only the name changed.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.favorites.Favorite

data class BankTransferFavoriteItem(
    override val name: String = "",
    val bankId: String,
    val accountId: String,
    val description: String?,
    val amount: Double
) : Favorite<BankTransferFavoriteItem> {
    override fun withUpdatedName(content: String): BankTransferFavoriteItem {
        return copy(name = content)
    }
}
