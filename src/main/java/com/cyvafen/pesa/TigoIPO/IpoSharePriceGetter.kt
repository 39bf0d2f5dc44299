/*
 * Returns the IPO share price string, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object IpoSharePriceGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.IPOSharePrice!!
    }

}
