/*
 * Writes false to the call parameters preference on the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetCallParameters : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(false)
    }

}
