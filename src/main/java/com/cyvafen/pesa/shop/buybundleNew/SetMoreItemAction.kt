package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOffer

/**
 * Caches the [BundleOffer] as the "more" item.
 */
class SetMoreItemAction(private val offer: BundleOffer) : (Services) -> Unit {
    /**
     * Stores the configured [BundleOffer].
     */
    override fun invoke(services: Services) {
        // Replaces any previously cached offer with the one given at construction.
        services.cachedMoreitem = offer
    }
}
