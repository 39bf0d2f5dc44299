/*
 * Reads the KYC register status from the Services' KYC record; it may be null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object KycRegisterStatusGetter : (Services) -> String? {
    override fun invoke(services: Services) = services.getIPOKYC.KYCRegisterStatus
}
