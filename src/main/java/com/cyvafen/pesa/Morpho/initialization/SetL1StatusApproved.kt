/*
 * Sets the Services SIM swap status to the literal "APPROVED" when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetL1StatusApproved : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.l1SIMSSwapStatus = "APPROVED"
    }
}
