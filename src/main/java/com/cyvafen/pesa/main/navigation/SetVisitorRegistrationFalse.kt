/*
 * Passes false to setVisitorRegistration, not setVisitorRERegistration; False25 and False29 match
 * it.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetVisitorRegistrationFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setVisitorRegistration(false)
	}
}
