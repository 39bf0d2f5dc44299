/*
 * Empties the SIM swap use case string stored on Services when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ViewCreatedClearSimSwapUseCase: (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.sIMSwapUseCase = ""
    }
}
