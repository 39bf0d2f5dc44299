/*
 * Sets the simSwapVISITOR flag to true, and ClearSimSwapVisitor sets it back to false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MarkSimSwapVisitor : (Services) -> Unit {
 override fun invoke(it: Services) { it.simSwapVISITOR = true }
}
