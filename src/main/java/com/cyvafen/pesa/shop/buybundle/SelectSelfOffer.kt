/*
 * Makes the cached item's self offer id the selected offer and flags the purchase as for self.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SelectSelfOffer : (Services) -> Unit {
	override fun invoke(services: Services) {
		with(services){
			getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_mfs_self
			getcachedBuybundleitem.isBuyforself = true
		}
	}
}
