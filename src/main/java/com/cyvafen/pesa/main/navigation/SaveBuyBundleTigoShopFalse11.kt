package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveBuyBundleTigoShopTrue12, which passes true to the same preference setter.
 */
object SaveBuyBundleTigoShopFalse11 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromBuyBundleTigoShop(false)
	}
}
