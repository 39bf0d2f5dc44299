/*
 * True when preferences return non-null buy bundles, even an empty result.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasBuyBundles: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievebuybundles() != null
    }
}
