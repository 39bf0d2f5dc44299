/*
 * Converts the cached bundle item's selected offer price to text with toString, so a null price
 * reads null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SelectedOfferPriceText34 : (Services) -> String {
    override fun invoke(services: Services): String =
            services.getcachedBuybundleitem.selectedOfferPrice.toString()

}
