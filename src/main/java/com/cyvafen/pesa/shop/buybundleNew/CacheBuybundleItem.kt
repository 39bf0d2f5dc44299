/*
 * Stores a chosen bundle offer on Services as the cached item and sets the cachedisbuybundle flag
 * to true.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class CacheBuybundleItem(private val item: BundleOfferData) : (Services) -> Unit {
    override fun invoke(service: Services) {
        service.cachedBuybundleitem = item
        service.cachedisbuybundle = true
    }

}
