/*
 * Returns the cached KYC register status; a null cache or status throws.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object IpoKycStatusSecond : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.cachedIPOKYC?.KYCRegisterStatus!!
    }
}
