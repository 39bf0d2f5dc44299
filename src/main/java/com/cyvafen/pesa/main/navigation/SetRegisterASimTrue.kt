package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetRegisterASimFalse, which passes false to the same setter.
 */
object SetRegisterASimTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setRegisterASim(true)
	}
}
