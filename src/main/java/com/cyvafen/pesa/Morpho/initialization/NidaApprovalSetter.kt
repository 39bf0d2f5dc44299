/*
 * Sets services.approvedNIDA to the string "NIDA", overwriting any earlier value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaApprovalSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        
        services.approvedNIDA="NIDA"

    }
}
