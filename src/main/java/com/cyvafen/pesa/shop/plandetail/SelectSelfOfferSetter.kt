/*
 * Copies the cached item's de_mfs_self value into its selectedOfferId, making that the selected
 * offer.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object SelectSelfOfferSetter : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem
            .selectedOfferId = (services
            .getcachedBuybundleitem
            .de_mfs_self)
    }
}
