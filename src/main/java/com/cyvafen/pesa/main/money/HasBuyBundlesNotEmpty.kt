/*
 * True only when the buy bundles read from preferences are not empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasBuyBundlesNotEmpty: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievebuybundles().isNotEmpty()
    }
}
