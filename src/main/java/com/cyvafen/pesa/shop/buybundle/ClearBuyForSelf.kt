/*
 * Marks the cached buy-bundle item as not bought for self.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object ClearBuyForSelf : (Services) -> Unit {
	override fun invoke(services: Services) {
		services.getcachedBuybundleitem.isBuyforself = false
	}
}
