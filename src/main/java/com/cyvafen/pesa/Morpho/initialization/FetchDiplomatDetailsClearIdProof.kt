/*
 * Overwrites the services' iDProofNumber with an empty string every time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FetchDiplomatDetailsClearIdProof : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.iDProofNumber = ""
    }
}
