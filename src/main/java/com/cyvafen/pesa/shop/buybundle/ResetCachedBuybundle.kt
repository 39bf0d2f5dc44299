/*
 * Sets the services' HBB buy-bundle cache flag to false.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object ResetCachedBuybundle : (Services) -> Unit {
	override fun invoke(services: Services) {
		services.cachedbuybundleforHBB = false
	}
}
