/*
 * Returns FullName from the selfcare SIM details as a string, and throws NullPointerException if
 * those details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SimFullNameText : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getSelfcare.mResponseSimDetails!!.FullName.toString()
    }
}
