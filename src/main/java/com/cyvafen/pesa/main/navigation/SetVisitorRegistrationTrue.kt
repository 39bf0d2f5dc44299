package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Opposite of SetVisitorRegistrationFalse, False25 and False29, which pass false to this setter.
 */
object SetVisitorRegistrationTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRegistration(true)
	}
}
