/*
 * Sets the stored call-parameters flag to true in preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object EnableCallParamsFirst : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
