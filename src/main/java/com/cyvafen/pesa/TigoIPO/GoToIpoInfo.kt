/*
 * Sends the main activity's navigator to the target named by R.string.api_name_ipo_info, passing
 * null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToIpoInfo : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.run {
            goTo(mainActivity.getString(R.string.api_name_ipo_info), null)
        }
    }

}
