/*
 * Returns the cached bundle item's price tag, or null when none is set.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PriceTagText28 : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getcachedBuybundleitem.priceTag
}
