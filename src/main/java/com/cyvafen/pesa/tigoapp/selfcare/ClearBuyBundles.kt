/*
 * Overwrites the saved buy-bundles value in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearBuyBundles : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savebuybundles("");
    }
}
