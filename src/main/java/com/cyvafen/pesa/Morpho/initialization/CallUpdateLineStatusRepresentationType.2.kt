package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The representation type comes from the confirm-MSISDN rep type in Services.
 */
object CallUpdateLineStatusRepresentationType : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getConfirmMsisdnRepType
    }
}
