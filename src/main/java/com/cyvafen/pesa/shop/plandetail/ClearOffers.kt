package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** Clears the cached bundle offers. */
internal object ClearOffers : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        // Offers become null, not an empty list, so readers must null-check them.
        services.getBuybundle.offers = null
    }
}
