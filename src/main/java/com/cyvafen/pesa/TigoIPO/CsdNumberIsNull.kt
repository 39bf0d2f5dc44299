/*
 * Reports true when the services' IPO KYC record has no CSD number.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object CsdNumberIsNull : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getIPOKYC.CSD_Number == null
    }

}
