/*
 * Returns the cached bundle item's selectedOfferId converted to a string with toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object SelectedOfferIdText45 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getcachedBuybundleitem.selectedOfferId.toString()
    }
}
