/*
 * Stores one product detail as the selection, writing its productId and price into the cached
 * buy-bundle item.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

internal class SelectProductOfferSetter(
    private val detail: ProductDetial
) : Function1<Services, Unit> {
    /**
     * Both fields are written on each call, so the id and price always come from the same detail.
     */
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem
            .selectedOfferId = (detail.productId)
        services.getcachedBuybundleitem
            .selectedOfferPrice = (detail.price)
    }
}
