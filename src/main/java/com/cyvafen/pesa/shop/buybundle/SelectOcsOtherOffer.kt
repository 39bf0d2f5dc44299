/*
 * Sets the cached item's priceTag to OCS_PRICE and selects de_ocs_other as its offer id, leaving
 * isairtime as it was.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object SelectOcsOtherOffer : Function1<Services, Unit>
{

    override fun invoke(services: Services) = Unit.apply {
        services.getcachedBuybundleitem.priceTag = "OCS_PRICE"

        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_other
    }
}
