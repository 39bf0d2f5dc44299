/*
 * Resets the ID proof number held by Services through setIDProofNumber.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ClearIdProofNumber : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setIDProofNumber("")
    }
}
