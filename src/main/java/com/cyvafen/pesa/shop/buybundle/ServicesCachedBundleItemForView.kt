/*
 * Returns the same cached bundle offer data as ServicesCachedBundleItem, read from Services.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

private object ServicesCachedBundleItemForView : (Services) -> BundleOfferData {
    override fun invoke(services: Services) = services.getcachedBuybundleitem
}
