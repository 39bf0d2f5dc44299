/*
 * Reads the product detail list from the cached buy-bundle item; the list may be null, and callers
 * must handle that.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

internal object BuyBundleProductDetails : Function1<Services, List<ProductDetial>?> {
    override fun invoke(services: Services): List<ProductDetial>? =
        services.getcachedBuybundleitem.productDetail
}
