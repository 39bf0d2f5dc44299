/*
 * Function object that passes true to setSimSwapDiplomat on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SimSwapDiplomatOn : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setSimSwapDiplomat(true)
}
