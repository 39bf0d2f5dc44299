/*
 * Marks onboarding registration by setting onboardRegisteration to true on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyOtpResponseSetOnboard : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.onboardRegisteration = true
    }
}
