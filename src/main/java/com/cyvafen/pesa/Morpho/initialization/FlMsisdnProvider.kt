/*
 * Function object returning the getFLMSISDN value of the Services it is given.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FlMsisdnProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getFLMSISDN
    }
}
