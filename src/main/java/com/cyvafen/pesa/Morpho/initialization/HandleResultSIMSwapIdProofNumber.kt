/*
 * Function object that reads the ID proof number string from a Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapIdProofNumber : (Services) -> String {
    override fun invoke(p1: Services) = p1.getIDProofNumber
}
