package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Calls setVisitorRERegistration, a different setter from setVisitorRegistration.
 * SetVisitorRERegistrationFalse18 passes false.
 */
object SetVisitorRERegistrationTrue14 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRERegistration(true)
	}
}
