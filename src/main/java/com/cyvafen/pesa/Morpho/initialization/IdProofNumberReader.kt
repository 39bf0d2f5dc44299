/*
 * Function object that returns the getIDProofNumber string read straight from the given Services
 * instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IdProofNumberReader : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
