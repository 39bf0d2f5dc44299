/*
 * Saves true as the call-parameters flag, matching the other two EnableCallParams objects.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object EnableCallParamsThird : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
