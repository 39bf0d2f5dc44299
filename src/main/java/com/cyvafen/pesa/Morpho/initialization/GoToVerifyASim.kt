/*
 * Navigates the main activity to the screen named by the api_name_register_nida_verify_asim
 * string, passing null and false to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToVerifyASim : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_register_nida_verify_asim), null, false)
    }
}
