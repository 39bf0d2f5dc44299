/*
 * Returns the IPO share price exactly as IpoSharePriceGetter does, throwing when null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object IpoSharePriceGetterAlt : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.IPOSharePrice!!
    }

}
