/*
 * Reports whether the cached SIM details hold no email at all; the !! throws when the details are
 * null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated19 : (Services) -> Boolean {
    override fun invoke(
        services: Services
    ): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL == null
    }
}
