package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveBuyBundleTigoShopTrue, which passes true to the same preference setter.
 */
object SaveBuyBundleTigoShopFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromBuyBundleTigoShop(false)
	}
}
