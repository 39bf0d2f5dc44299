/*
 * Asks the activity's navigator to open the screen named by the api_name_confirm_msisdn_list
 * string, passing null as the second argument.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToConfirmMsisdnList : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_confirm_msisdn_list), null)
    }
}
