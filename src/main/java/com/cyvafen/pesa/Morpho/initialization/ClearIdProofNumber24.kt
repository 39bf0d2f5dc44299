/*
 * Function object that sets the ID proof number on the given Services to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearIdProofNumber24 : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setIDProofNumber("")
}
