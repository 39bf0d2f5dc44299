package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetVisitorRERegistrationTrue14 and not of the setVisitorRegistration objects.
 */
object SetVisitorRERegistrationFalse18 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRERegistration(false)
	}
}
