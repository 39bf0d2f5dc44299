/*
 * Sets the SIM swap use case on the shared Services object to "Name_Match".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapUseCaseNameMatch : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.SIMSwapUseCase = "Name_Match"
    }
}
