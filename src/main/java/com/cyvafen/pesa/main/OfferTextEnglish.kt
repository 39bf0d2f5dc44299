/*
 * Returns the English offer text of the first offer popup entry in the cached parameters.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object OfferTextEnglish: (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.getCachedParameters.offerPopupConfig!![0].offerTextEN
}
