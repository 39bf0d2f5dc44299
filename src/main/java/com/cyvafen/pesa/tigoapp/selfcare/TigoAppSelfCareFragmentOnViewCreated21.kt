/*
 * Reports whether the SIM details email equals a single dash; a null email yields false rather
 * than throwing.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated21 : (Services) -> Boolean {
    override fun invoke(
        services: Services
    ): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL == "-"
    }
}
