/*
 * Reads the selected MSISDN confirmation option string straight from the services, without
 * changing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class ConfirmMsisdnOptionProvider : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getConfirmMSISDNOptionSelected
    }
}
