/*
 * Sets the simSwapNIDA flag to true, and ClearSimSwapNida sets it back to false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MarkSimSwapNida : (Services) -> Unit {
 override fun invoke(it: Services) { it.simSwapNIDA = true }
}
