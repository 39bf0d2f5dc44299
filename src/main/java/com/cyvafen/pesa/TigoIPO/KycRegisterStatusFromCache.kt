/*
 * Reads the cached KYC register status, throwing NullPointerException if the cache or status is
 * null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object KycRegisterStatusFromCache : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.cachedIPOKYC?.KYCRegisterStatus!!
    }

}
