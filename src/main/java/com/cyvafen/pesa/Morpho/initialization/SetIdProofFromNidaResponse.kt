/*
 * Copies proofNumber from the first respData entry's registrationDTO into iDProofNumber, and
 * throws if any of those is null or respData is empty.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck

internal class SetIdProofFromNidaResponse(private val responseStatus: ResponseStatusSIMNidaCheck) : (Services) -> Unit {
 override fun invoke(it: Services) { it.iDProofNumber = responseStatus.respData!![0].registrationDTO!!.proofNumber!! }
}
