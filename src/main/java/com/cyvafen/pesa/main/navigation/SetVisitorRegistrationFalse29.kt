package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Makes the same call as SetVisitorRegistrationFalse and False25, so the three behave
 * identically.
 */
object SetVisitorRegistrationFalse29 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRegistration(false)
	}
}
