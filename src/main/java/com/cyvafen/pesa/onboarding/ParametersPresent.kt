/*
 * True when the stored parameters are not null; an empty string still counts as present.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ParametersPresent : (Services) -> Boolean {

    override fun invoke(services: Services) = services.preferences.retrieveParameters() != null
}
