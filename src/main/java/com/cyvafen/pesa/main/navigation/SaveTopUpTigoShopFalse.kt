package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveTopUpTigoShopTrue, which passes true to the same preference setter.
 */
object SaveTopUpTigoShopFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromTopUpTigoShop(false)
	}
}
