/*
 * Returns KYCRegisterStatus from getIPOKYC as it stands, which may be null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object KycRegisterStatus : (Services) -> String? {
    override operator fun invoke(services: Services) = services.getIPOKYC.KYCRegisterStatus

}
