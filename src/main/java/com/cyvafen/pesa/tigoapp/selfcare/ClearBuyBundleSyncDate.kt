/*
 * Overwrites the saved buy-bundle sync date in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearBuyBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBuyBundleSyncDate("");
    }
}
