/*
 * Reports the call-parameters flag stored in Services preferences as a Boolean.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object CallParamsReader : (Services) -> Boolean {

    override fun invoke(services: Services) = services.preferences.retrieveCallParameters()
}
