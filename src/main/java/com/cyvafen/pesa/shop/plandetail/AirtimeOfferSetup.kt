/*
 * Marks the cached bundle item as airtime and sets its price tag to OCS_PRICE.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object AirtimeOfferSetup : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.isairtime = true
        services.getcachedBuybundleitem.priceTag = "OCS_PRICE"
    }
}
