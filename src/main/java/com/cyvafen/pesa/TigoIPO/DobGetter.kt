/*
 * Reads the DOB from the Services' KYC record; the result may be null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object DobGetter : (Services) -> String? {
    override fun invoke(services: Services) = services.getIPOKYC.DOB
}
