/*
 * Sets the shared Services' iDProofNumber to an empty string and does nothing else.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNida1 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.iDProofNumber = ""
    }
}
