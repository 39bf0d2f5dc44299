/*
 * Selects the chapchap offer list from the buy-bundle state, and returns null when offers or
 * chapchap is absent.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object ChapchapBundlesSelector : (Services) -> List<BundleOfferData>? {

    override fun invoke(dependencies: Services): List<BundleOfferData>? {
        return dependencies.getBuybundle.offers?.chapchap?.chapchaplist
    }
}
