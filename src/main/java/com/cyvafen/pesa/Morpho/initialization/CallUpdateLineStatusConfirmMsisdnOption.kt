/*
 * When invoked, returns the getConfirmMSISDNOptionSelected value from the given services,
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusConfirmMsisdnOption : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getConfirmMSISDNOptionSelected
    }
}
