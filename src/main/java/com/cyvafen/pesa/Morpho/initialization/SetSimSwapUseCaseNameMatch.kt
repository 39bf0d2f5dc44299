/*
 * Sets the Services SIM swap use case to the literal "Name_Match" when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetSimSwapUseCaseNameMatch : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.sIMSwapUseCase = "Name_Match"
    }
}
