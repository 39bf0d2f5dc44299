/*
 * Sets the confirm-MSISDN option to "Diplomat"; ClearConfirmMsisdnOptionAction resets this same
 * setting to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetDiplomatOptionAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setConfirmMSISDNOptionSelected("Diplomat")
    }
}
