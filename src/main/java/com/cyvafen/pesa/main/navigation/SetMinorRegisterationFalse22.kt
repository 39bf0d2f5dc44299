package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Makes the same call as SetMinorRegisterationFalse, so the two behave identically.
 */
object SetMinorRegisterationFalse22 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setMinorRegisteration(false)
	}
}
