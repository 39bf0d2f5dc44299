/*
 * Returns the whole cached bundle offer from services, so its fields are read together.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object BundleOffer4 : (Services) -> BundleOfferData {
	override fun invoke(services: Services): BundleOfferData {
		return services.getcachedBuybundleitem
	}
}
