/*
 * Reads the SIM swap use case from Services, the same value HandleResultSIMSwapUseCase returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapUseCaseAlt : (Services) -> String {
    override fun invoke(p1: Services) = p1.getSIMSwapUseCase
}
