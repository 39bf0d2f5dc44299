package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Calls setVisitorRERegistration, a different setter from setVisitorRegistration.
 * SetVisitorRERegistrationFalse passes false.
 */
object SetVisitorRERegistrationTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRERegistration(true)
	}
}
