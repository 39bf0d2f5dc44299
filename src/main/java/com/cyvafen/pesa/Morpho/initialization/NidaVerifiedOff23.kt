/*
 * Function object that passes false to setNIDAVerified on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaVerifiedOff23 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setNIDAVerified(false)
}
