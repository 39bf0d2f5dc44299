/*
 * Returns the cached offer's isBuybundle flag, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object IsBuybundle8 : (Services) -> Boolean {
	override fun invoke(services: Services): Boolean {
		return services.getcachedBuybundleitem.isBuybundle!!
	}
}
