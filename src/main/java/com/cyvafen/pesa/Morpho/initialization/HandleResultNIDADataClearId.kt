/*
 * Resets the services' shared iDProofNumber to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDADataClearId   : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.iDProofNumber = ""
    }
}
