package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetVisitorRERegistrationTrue and not of the setVisitorRegistration objects.
 */
object SetVisitorRERegistrationFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRERegistration(false)
	}
}
