/*
 * Returns true when the services' getIPOKYC value equals null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object IpoKycNullCheck : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getIPOKYC.equals(null)
    }
}
