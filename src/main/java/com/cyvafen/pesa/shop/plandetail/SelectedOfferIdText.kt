/*
 * Reads the selected offer id from the cached bundle item and returns its string form.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object SelectedOfferIdText : (Services) -> String {
  override operator fun invoke(services: Services): String {
    return services.getcachedBuybundleitem.selectedOfferId.toString()
  }
}
