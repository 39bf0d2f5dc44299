/*
 * Stores the first registration's proof number from a SIM-NIDA check response in
 * Services.IDProofNumber.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck

internal class ParentDetailsIdProofNumber(private val responseStatus: ResponseStatusSIMNidaCheck): (Services) -> Unit {

    override fun invoke(services: Services) {
        // Throws on an empty respData list or any null link in the chain.
        services.IDProofNumber = responseStatus.respData!![0].registrationDTO!!.proofNumber!!

    }

}
