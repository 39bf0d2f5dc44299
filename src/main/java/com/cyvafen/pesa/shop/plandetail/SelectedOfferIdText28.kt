/*
 * Converts the cached bundle item's selected offer id to text; a null id becomes null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SelectedOfferIdText28 : (Services) -> String {
    override fun invoke(services: Services): String =
            services.getcachedBuybundleitem.selectedOfferId.toString()

}
