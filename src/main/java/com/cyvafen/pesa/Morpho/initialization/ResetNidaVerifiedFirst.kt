/*
 * Sets nIDAVerified on the given Services to false when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetNidaVerifiedFirst : (Services) -> Unit {
 override fun invoke(it: Services) { it.nIDAVerified = false }
}
