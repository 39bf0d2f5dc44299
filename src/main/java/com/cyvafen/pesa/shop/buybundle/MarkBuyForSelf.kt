/*
 * Flags the cached buy-bundle item as bought for self.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object MarkBuyForSelf : (Services) -> Unit {
	override fun invoke(services: Services) {
		services.getcachedBuybundleitem.isBuyforself = true
	}
}
