/*
 * Reads the full name from the cached SIM details as text, throwing if those details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated18 : (Services) -> String {
    override fun invoke(
        services: Services
    ): String {
        return services.getSelfcare.mResponseSimDetails!!.FullName.toString()
    }
}
