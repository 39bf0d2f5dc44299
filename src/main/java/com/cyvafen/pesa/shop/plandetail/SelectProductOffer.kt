/*
 * Copies one product detail's id and price into the cached bundle item as its selected offer,
 * replacing any earlier selection.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

class SelectProductOffer(private val detial: ProductDetial) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.selectedOfferId = detial.productId
        services.getcachedBuybundleitem.selectedOfferPrice = detial.price
    }
}
