/*
 * Marks the cached buy-bundle item in Services as an airtime purchase; returns Unit.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object AirtimeTrue23 : Function1<Services, Unit>
{

    override fun invoke(services: Services) = Unit.apply {
        services.getcachedBuybundleitem.isairtime= true
    }
}
