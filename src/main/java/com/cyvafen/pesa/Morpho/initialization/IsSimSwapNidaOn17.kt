/*
 * Predicate that returns the getisSimSwapNIDA flag read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimSwapNidaOn17 : (Services) -> Boolean {
	override fun invoke(
		services: Services
	) =
		services.getisSimSwapNIDA
}
