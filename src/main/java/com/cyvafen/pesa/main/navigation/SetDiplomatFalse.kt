/*
 * Passes false to setDiplomat on the Services instance it is given.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetDiplomatFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setDiplomat(false)
	}
}
