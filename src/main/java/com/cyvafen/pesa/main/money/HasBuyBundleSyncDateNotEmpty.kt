/*
 * True only when the stored bundle sync date has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasBuyBundleSyncDateNotEmpty: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveBuyBundleSyncDate().isNotEmpty()
    }
}
