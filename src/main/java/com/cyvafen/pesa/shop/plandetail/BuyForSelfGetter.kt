/*
 * Returns the cached item's isBuyforself flag, throwing NullPointerException when the flag is
 * null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BuyForSelfGetter : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean =
        services.getcachedBuybundleitem.isBuyforself!!
}
