package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SaveTopUpTigoShopTrue10, which passes true to the same preference setter.
 */
object SaveTopUpTigoShopFalse13 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.preferences.savecallFromTopUpTigoShop(false)
	}
}
