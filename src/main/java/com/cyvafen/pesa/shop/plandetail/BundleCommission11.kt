/*
 * Returns the commission text of the cached bundle offer, possibly null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BundleCommission11 : (Services) -> String? {
	override fun invoke(services: Services): String? {
		return services.getcachedBuybundleitem.commission
	}
}
