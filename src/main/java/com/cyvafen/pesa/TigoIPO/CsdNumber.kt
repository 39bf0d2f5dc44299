/*
 * Returns CSD_Number from getIPOKYC, throwing NullPointerException through !! when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumber : (Services) -> String {
    override operator fun invoke(services: Services) = services.getIPOKYC.CSD_Number!!
}
