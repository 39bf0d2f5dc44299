/*
 * Sets the simSwapNIDA flag on the given Services to false when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSimSwapNida : (Services) -> Unit {
 override fun invoke(it: Services) { it.simSwapNIDA = false }
}
