/*
 * True when preferences return a non-null bundle sync date, even an empty one.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasBuyBundleSyncDate: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveBuyBundleSyncDate() != null
    }
}
