package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetRegisterASimTrue, which passes true to the same setter.
 */
object SetRegisterASimFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setRegisterASim(false)
	}
}
