package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Counterpart of SetRegisterASimFalse30, which passes false to the same setter.
 */
object SetRegisterASimTrue28 : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setRegisterASim(true)
	}
}
