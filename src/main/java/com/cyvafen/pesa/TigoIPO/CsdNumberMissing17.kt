/*
 * True when getIPOKYC has no CSD_Number, that is, when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumberMissing17 : (Services) -> Boolean {
    override operator fun invoke(services: Services) = services.getIPOKYC.CSD_Number == null

}
