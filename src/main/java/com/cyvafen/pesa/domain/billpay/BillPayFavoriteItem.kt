/*
 * Stores a bill payment favorite's company, reference, optional description and amount; renaming
 * returns a copy with only the name changed.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.favorites.Favorite

data class BillPayFavoriteItem(
    override val name: String = "",
    val companyId: String,
    val referenceNumber: String,
    val description: String?,
    val amount: Double
) : Favorite<BillPayFavoriteItem> {
    override fun withUpdatedName(content: String): BillPayFavoriteItem =
        copy(name = content)
}
