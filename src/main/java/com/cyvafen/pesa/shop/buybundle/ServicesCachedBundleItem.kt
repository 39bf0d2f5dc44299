/*
 * Function object returning the cached bundle offer data from a Services instance, as is.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

private object ServicesCachedBundleItem : (Services) -> BundleOfferData {
    override fun invoke(services: Services) = services.getcachedBuybundleitem
}
