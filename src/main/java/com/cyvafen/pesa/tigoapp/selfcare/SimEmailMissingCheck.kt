/*
 * Returns true when the selfcare SIM details have no EMAIL, and throws NullPointerException if
 * those details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SimEmailMissingCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL == null
    }
}
