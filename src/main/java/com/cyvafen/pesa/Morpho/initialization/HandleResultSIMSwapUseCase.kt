/*
 * Function object that reads the SIM swap use case string from Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapUseCase : (Services) -> String {
    override fun invoke(p1: Services) = p1.getSIMSwapUseCase
}
