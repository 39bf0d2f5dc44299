/*
 * Checks whether SIM details are present; it is the only reader here that does not throw when they
 * are absent.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareHasSimDetails : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getSelfcare.mResponseSimDetails != null
    }

}
