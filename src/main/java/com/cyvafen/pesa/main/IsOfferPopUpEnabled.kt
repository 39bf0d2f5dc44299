/*
 * Reports whether the offer popup flag in the cached parameters is set.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object IsOfferPopUpEnabled: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
            services.cachedParameters?.offerPopUp == true
}
