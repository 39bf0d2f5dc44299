/*
 * Returns the cached bundle offer's title, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object BundleTitle11 : (Services) -> String? {
	override fun invoke(services: Services): String? {
		return services.getcachedBuybundleitem.title
	}
}
