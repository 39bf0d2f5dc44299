/*
 * Returns the stored parameters string from preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ParametersReader : (Services) -> String {

    override fun invoke(services: Services)= services.preferences.retrieveParameters()
}
