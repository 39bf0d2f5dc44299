/*
 * Opens the screen named by the IPO details API string through the main activity's navigator,
 * passing null and true.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnViewCreatedOpenIpoDetails : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_ipo_details), null, true)
    }
}
