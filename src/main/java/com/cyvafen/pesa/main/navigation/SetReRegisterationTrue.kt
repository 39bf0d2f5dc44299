/*
 * Passes true to setReRegisteration; SetReRegisterationTrue21 makes the identical call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetReRegisterationTrue : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.setReRegisteration(true)
	}
}
