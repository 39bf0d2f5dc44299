/*
 * Function object that passes false to setFromSimSwapDiplomatQuestion on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetFromSimSwapDiplomatQuestion2 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setFromSimSwapDiplomatQuestion(false)
}
