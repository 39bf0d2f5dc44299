/*
 * Returns the cached bundle item's priceTag unchanged, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PriceTagText45 : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getcachedBuybundleitem.priceTag
    }
}
