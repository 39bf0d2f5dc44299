/*
 * Reads the product detail list of the cached bundle item, so callers must handle a null list.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ProductDetial

object ProductDetailLookup : (Services) -> (List<ProductDetial>?) {
    override fun invoke(services: Services): List<ProductDetial>? {
        return services.getcachedBuybundleitem.productDetail
    }
}
