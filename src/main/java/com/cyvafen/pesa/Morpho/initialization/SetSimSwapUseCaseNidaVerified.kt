/*
 * Sets the Services SIM swap use case to the literal "NIDA_Verified" each time it runs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetSimSwapUseCaseNidaVerified : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.sIMSwapUseCase = "NIDA_Verified"
    }
}
