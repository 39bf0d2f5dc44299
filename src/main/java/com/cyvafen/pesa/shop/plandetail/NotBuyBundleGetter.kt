/*
 * Negates the cached item's isBuybundle flag; a null flag throws NullPointerException instead.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object NotBuyBundleGetter : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean =
        !(services.getcachedBuybundleitem.isBuybundle!!)
}
