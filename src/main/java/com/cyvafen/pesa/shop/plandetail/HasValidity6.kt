/*
 * Reports whether the cached bundle offer carries a non-null validity value.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object HasValidity6 : (Services) -> Boolean {
	override fun invoke(services: Services): Boolean {
		return services.getcachedBuybundleitem.validity != null
	}
}
