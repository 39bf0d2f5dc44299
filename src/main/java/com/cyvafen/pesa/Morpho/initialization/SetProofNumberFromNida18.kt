/*
 * Function object that copies a proof number from the NIDA check response held at construction
 * into the ID proof number on Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck

internal class SetProofNumberFromNida18(
	private val responseStatus: ResponseStatusSIMNidaCheck
) : (Services) -> Unit {
	override fun invoke(
		services: Services
	) =
		services.setIDProofNumber(responseStatus.respData!![0].registrationDTO!!.proofNumber!!)
}
