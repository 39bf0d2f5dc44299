/*
 * Wraps a company with an optional favorite entry, and when a favorite is present, its name and
 * the favorite category take precedence over the company's own values.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.api.responses.Company
import java.util.Locale

data class FavoritableCompany(
    val company: Company? = null,
    val meterNumberAsDigitsOnly: Boolean = false,
    val legalLengthRange: ClosedRange<Int>? = null,
    val favoriteItem: BillPayFavoriteItem? = null
) {

    val categoryId: Int?
        get() = if (isFavorite()) SelectableCategory.FAVORITE_ID else company?.catId

    val companyName: String
        get() = company?.cn ?: ""

    val message: String
        get() = company?.message ?: ""

    val id: String?
        get() = company?.coId

    val iconUrl: String?
        get() = company?.ln

    fun isFavorite() = favoriteItem != null

    val name: String
        get() = favoriteItem?.name ?: companyName

    val searchableFields: List<String>
        get() = (company?.getSearchableFields() ?: emptyList()) + (favoriteItem?.name ?: "")

    fun referenceNumberNameFor(language: Locale?): String? {
        if (language == null) return null
        // Only the first entry of rnk is used, and it is looked up by the locale's string form,
        // such as "en_US".
        val rns = company?.rnk?.firstOrNull() ?: return null
        return rns[language.toString()]
    }
}
