/*
 * Tells whether the SIM-details email is an empty string; throws if the details or the email are
 * null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareEmailEmpty : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL!!.isEmpty()
    }

}
