/*
 * Sets nIDAVerified to false, the same write that ResetNidaVerifiedFirst performs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetNidaVerifiedSecond : (Services) -> Unit {
 override fun invoke(it: Services) { it.nIDAVerified = false }
}
