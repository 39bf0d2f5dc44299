package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Makes the same call as SetVisitorRegistrationFalse and False29, so the three behave
 * identically.
 */
object SetVisitorRegistrationFalse25 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRegistration(false)
	}
}
