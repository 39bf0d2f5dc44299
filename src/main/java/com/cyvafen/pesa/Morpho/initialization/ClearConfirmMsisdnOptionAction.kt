/*
 * Clears the confirm-MSISDN option held by services by setting it to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearConfirmMsisdnOptionAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setConfirmMSISDNOptionSelected("")
    }
}
