/*
 * Predicate that returns the getisSimSwapVISITOR flag read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimSwapVisitorOn26 : (Services) -> Boolean {
	override fun invoke(
		services: Services
	) =
		services.getisSimSwapVISITOR
}
