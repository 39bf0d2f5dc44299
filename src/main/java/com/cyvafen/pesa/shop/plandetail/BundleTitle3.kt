/*
 * Returns the cached bundle offer's title text, or null when unset.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BundleTitle3 : (Services) -> String? {
	override fun invoke(services: Services): String? {
		return services.getcachedBuybundleitem.title
	}
}
