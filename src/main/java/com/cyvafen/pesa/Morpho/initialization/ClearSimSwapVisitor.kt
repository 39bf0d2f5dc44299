/*
 * Sets the simSwapVISITOR flag on the given Services to false when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSimSwapVisitor : (Services) -> Unit {
 override fun invoke(it: Services) { it.simSwapVISITOR = false }
}
