package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveTopUpTigoShopFalse, which passes false to the same preference setter.
 */
object SaveTopUpTigoShopTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromTopUpTigoShop(true)
	}
}
