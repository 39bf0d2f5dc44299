/*
 * Clears the cachedbuybundleforHBB flag on Services by setting it to false;
 * SetCachedBuybundleForHbbTrue23 sets it.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object SetCachedBuybundleForHbbFalse24 : Function1<Services, Unit>
{

    override fun invoke(services: Services) = Unit.apply {
        services.cachedbuybundleforHBB =false
    }

}
