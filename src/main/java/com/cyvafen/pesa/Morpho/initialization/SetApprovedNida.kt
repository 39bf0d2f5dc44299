/*
 * Sets the approvedNIDA field on the given Services object to the string "NIDA".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetApprovedNida : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        service.approvedNIDA = "NIDA"
    }
}
