package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

/**
 * Caches the [BundleOfferData] item and marks the buy-bundle flow as active.
 */
class SetBundleItemAction(private val item: BundleOfferData) : (Services) -> Unit {
    /**
     * Applies the cache updates to [services].
     */
    override fun invoke(services: Services) {
        // Both fields are written together, so the flag is only set alongside a cached item.
        services.cachedBuybundleitem = item
        services.cachedisbuybundle = true
    }
}
