/*
 * Returns the main balance of the cached bundle item held by Services; a null balance throws
 * NullPointerException.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object MainBalanceGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getcachedBuybundleitem.mainBalance!!
    }
}
