package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Makes the same call as SetReRegisterationFalse, so the two behave identically.
 */
object SetReRegisterationFalse23 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setReRegisteration(false)

	}
}
