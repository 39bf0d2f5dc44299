/*
 * Reports whether the selfcare response holds SIM details; the readers that apply !! to them throw
 * unless this is true.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated6 : (Services) -> Boolean {
    override fun invoke(
        services: Services
    ): Boolean {
        return services.getSelfcare.mResponseSimDetails != null
    }
}
