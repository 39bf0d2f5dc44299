/*
 * Passes false to services.CalledFromTigo whenever invoked with a Services instance.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object CalledFromTigoFalse : (Services) -> Unit {

	override fun invoke(services: Services) {
		services.CalledFromTigo(false)
	}
}
