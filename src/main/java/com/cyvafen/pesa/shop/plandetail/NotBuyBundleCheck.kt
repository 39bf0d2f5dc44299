/*
 * Negates the cached item's isBuybundle flag, throwing if that flag is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object NotBuyBundleCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return !services.getcachedBuybundleitem.isBuybundle!!
    }
}
