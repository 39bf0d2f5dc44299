/*
 * Exposes the bundle-offer data that Services holds in getcachedBuybundleitem as a function of
 * Services.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

/** The cached bundle-offer data. */
internal object CachedBundleItem : (Services) -> BundleOfferData {
    override operator fun invoke(services: Services): BundleOfferData = services.getcachedBuybundleitem
}
