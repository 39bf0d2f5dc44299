/*
 * Returns the SIM details email as it is, possibly null, and throws only when the details are
 * null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated22 : (Services) -> String? {
    override fun invoke(
        services: Services
    ): String? {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL
    }
}
