/*
 * Saves true as the call-parameters flag, the same write as EnableCallParamsFirst.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object EnableCallParamsSecond : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
