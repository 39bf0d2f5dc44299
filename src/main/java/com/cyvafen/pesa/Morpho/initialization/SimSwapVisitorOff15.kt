/*
 * Function object that passes false to setSimSwapVISITOR on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SimSwapVisitorOff15 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setSimSwapVISITOR(false)
}
