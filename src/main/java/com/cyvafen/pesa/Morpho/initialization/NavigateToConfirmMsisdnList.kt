/*
 * Navigates through the activity's navigator to the destination named by string resource
 * api_name_confirm_msisdn_list, passing null and true.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToConfirmMsisdnList : ( MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_confirm_msisdn_list), null, true)
    }

}
