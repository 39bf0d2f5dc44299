/*
 * Reports whether the SIM details email is empty, and throws if the details or the email is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated20 : (Services) -> Boolean {
    override fun invoke(
        services: Services
    ): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL!!.isEmpty()
    }
}
