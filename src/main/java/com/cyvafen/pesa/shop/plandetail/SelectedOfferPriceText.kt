/*
 * Reads the selected offer price from the cached bundle item and returns its string form.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SelectedOfferPriceText : (Services) -> String {
  override operator fun invoke(services: Services): String {
    return services.getcachedBuybundleitem.selectedOfferPrice.toString()
  }
}
