/*
 * Models a category used to filter companies. It can be a category from the API, a synthetic "all"
 * entry with a null id, or a synthetic favorites entry with id -1. The companion factories build
 * each kind, and matches applies the filter.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.api.responses.Category
import unnamed.createIconUrl
import java.util.Locale

data class SelectableCategory(
    val id: Int?,
    val name: String,
    val iconUrl: String?,
    val all: Boolean
) {
    fun matches(company: FavoritableCompany): Boolean {
        // The "all" entry has a null id, so it matches only through the all flag.
        return all || id == company.categoryId
    }

    companion object {
        /**
         * For the synthetic entries, iconUrl holds this plain key rather than a URL built by
         * createIconUrl.
         */
        val ALL_CATEGORY_ICON = "all"
        val FAVORITE_ID = -1
        val FAVORITES_CATEGORY_ICON = "favorites"

        fun all(displayName: String): SelectableCategory {
            return SelectableCategory(null, displayName, iconUrl = ALL_CATEGORY_ICON, all = true)
        }

        fun fromCategory(
            category: Category,
            baseIconURL: String?,
            language: Locale,
            fallbackName: String
        ): SelectableCategory {
            // The display name is chosen for the given locale through getDisplayName.
            return SelectableCategory(
                category.categoryId,
                category.categoryName.getDisplayName(language, fallbackName),
                createIconUrl(baseIconURL, category.categoryIcon),
                all = false
            )
        }

        fun favorite(favoriteCategoryName: String): SelectableCategory {
            return SelectableCategory(
                FAVORITE_ID,
                favoriteCategoryName,
                iconUrl = FAVORITES_CATEGORY_ICON,
                all = false
            )
        }
    }
}
