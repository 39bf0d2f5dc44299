/*
 * Records "Visitor" as the selected confirm-MSISDN option on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetVisitorOption : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setConfirmMSISDNOptionSelected("Visitor")
    }
}
