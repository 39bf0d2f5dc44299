/*
 * Overwrites the cached buy-bundle item's price tag with the fixed string MFS_PRICE.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BuyBundlePriceTagSetter : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.priceTag = "MFS_PRICE"
    }
}
