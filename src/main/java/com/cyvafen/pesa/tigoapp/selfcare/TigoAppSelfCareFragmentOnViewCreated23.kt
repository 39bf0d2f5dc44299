/*
 * Returns the customer type from the cached SIM details as a string, and throws when the details
 * are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated23 : (Services) -> String {
    override fun invoke(
        services: Services
    ): String {
        return services.getSelfcare.mResponseSimDetails!!.CustomerType.toString()
    }
}
