/*
 * Returns the confirm-MSISDN representation type string held by the given services object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusRepresentationType : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getConfirmMsisdnRepType
    }
}
