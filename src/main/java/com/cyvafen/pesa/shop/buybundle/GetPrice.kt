/*
 * Returns the cached buy-bundle item's price, which may be null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object GetPrice : (Services) -> String? {
	override fun invoke(services: Services): String? {
		return services.getcachedBuybundleitem.price
	}
}
