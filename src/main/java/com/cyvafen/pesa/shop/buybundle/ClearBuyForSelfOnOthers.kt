/*
 * Clears the cached item's self flag; the buy-for-others click runs this.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object ClearBuyForSelfOnOthers : (Services) -> Unit {
	override fun invoke(services: Services) {
		services.getcachedBuybundleitem.isBuyforself = false
	}
}
