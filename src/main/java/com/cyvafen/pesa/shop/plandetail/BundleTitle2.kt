/*
 * Returns the title of the cached bundle offer, possibly null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BundleTitle2 : (Services) -> String? {
	override fun invoke(services: Services): String? {
		return services.getcachedBuybundleitem.title
	}
}
