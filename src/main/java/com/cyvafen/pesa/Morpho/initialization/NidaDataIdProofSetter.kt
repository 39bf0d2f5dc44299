/*
 * Holds an ID proof number and writes it into the shared services when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class NidaDataIdProofSetter(val idProofNumber: String) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.iDProofNumber=idProofNumber
    }
}
