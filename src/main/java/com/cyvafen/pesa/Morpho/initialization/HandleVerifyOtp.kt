/*
 * Sends the main activity's navigator to the screen named api_name_rereg_nida_verification,
 * passing null and true.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object HandleVerifyOtp : (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        p1.navigator.goTo(p1.getString(R.string.api_name_rereg_nida_verification), null, true)
    }
}
