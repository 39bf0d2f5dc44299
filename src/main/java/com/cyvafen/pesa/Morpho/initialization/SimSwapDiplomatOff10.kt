/*
 * Function object that passes false to setSimSwapDiplomat on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SimSwapDiplomatOff10 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setSimSwapDiplomat(false)
}
