/*
 * Function object that passes true to setNIDAVerified on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaVerifiedOn19 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setNIDAVerified(true)
}
