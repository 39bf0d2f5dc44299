/*
 * Zero-argument factory that constructs a fresh RegNIDAVerificationFragment every time it is
 * invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.RegNIDAVerificationFragment

object RegNidaVerificationFragmentScreen : () -> RegNIDAVerificationFragment {
    override fun invoke() = RegNIDAVerificationFragment()
}
