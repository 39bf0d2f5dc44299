/*
 * Returns the selected confirm-MSISDN option, as stored in Services, without changing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnResumeConfirmOptionLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getConfirmMSISDNOptionSelected

    }

}
