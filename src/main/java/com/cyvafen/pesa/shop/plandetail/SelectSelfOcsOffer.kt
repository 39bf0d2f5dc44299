/*
 * Sets the cached bundle item's selected offer id to its de_ocs_self value.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SelectSelfOcsOffer : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_self
    }
}
