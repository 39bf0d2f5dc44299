/*
 * Reads the expiry date of the first offer popup entry in the cached parameters.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ExpiryDate: (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.cachedParameters?.offerPopupConfig!![0].expDate
}
