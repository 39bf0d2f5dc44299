/*
 * Copies the response's CSD number into the IPO KYC record cached in Services; it throws when no
 * record is cached.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP

internal class SetCachedCsdNumberAction(
    private val responseStatus: ResponseStatusCSDOTP
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        val ipokyc = services.cachedIPOKYC
        ipokyc!!.CSD_Number = responseStatus.csdnumber
    }
}
