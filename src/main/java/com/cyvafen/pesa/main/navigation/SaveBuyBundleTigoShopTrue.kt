package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveBuyBundleTigoShopFalse, which passes false to the same preference setter.
 */
object SaveBuyBundleTigoShopTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromBuyBundleTigoShop(true)
	}
}
