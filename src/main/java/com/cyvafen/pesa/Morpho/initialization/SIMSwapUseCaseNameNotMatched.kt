/*
 * Sets the SIM swap use case on the shared Services object to "Name_Not_Matched" when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapUseCaseNameNotMatched : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.SIMSwapUseCase = "Name_Not_Matched"
    }
}
