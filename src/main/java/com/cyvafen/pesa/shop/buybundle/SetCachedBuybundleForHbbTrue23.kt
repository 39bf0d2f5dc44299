/*
 * Sets the cachedbuybundleforHBB flag on Services to true; SetCachedBuybundleForHbbFalse24 clears
 * it again.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object SetCachedBuybundleForHbbTrue23 : Function1<Services, Unit>
{

    override fun invoke(services: Services) = Unit.apply {
        services.cachedbuybundleforHBB =true
    }

}
