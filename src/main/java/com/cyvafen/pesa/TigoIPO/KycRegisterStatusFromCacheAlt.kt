/*
 * Same read as KycRegisterStatusFromCache, throwing when the cache or status is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object KycRegisterStatusFromCacheAlt : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.cachedIPOKYC?.KYCRegisterStatus!!
    }

}
