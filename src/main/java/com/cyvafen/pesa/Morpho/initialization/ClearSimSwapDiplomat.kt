/*
 * Sets the simSwapDiplomat flag on the given Services to false when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSimSwapDiplomat : (Services) -> Unit {
 override fun invoke(it: Services) { it.simSwapDiplomat = false }
}
