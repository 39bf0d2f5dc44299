/*
 * Function object that passes false to setSimSwapNIDA on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SimSwapNidaOff12 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setSimSwapNIDA(false)
}
