package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveBuyBundleTigoShopFalse11, which passes false to the same preference setter.
 */
object SaveBuyBundleTigoShopTrue12 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromBuyBundleTigoShop(true)
	}
}
