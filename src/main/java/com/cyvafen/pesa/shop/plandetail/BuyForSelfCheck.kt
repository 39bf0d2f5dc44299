/*
 * Reports the cached item's isBuyforself flag, throwing if that flag is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BuyForSelfCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getcachedBuybundleitem.isBuyforself!!
    }
}
