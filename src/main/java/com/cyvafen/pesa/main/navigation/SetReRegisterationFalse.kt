/*
 * Passes false to setReRegisteration; SetReRegisterationFalse23 makes the identical call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetReRegisterationFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setReRegisteration(false)
	}
}
