/*
 * Returns whether the SIM details mark the user as registered; throws if either the details or the
 * flag is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareRegistered : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.registered!!
    }

}
