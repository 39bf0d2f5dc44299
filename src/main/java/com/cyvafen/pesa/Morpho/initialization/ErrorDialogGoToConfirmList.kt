/*
 * Sends the activity's navigator to the destination named by the api_name_confirm_msisdn_list
 * string resource, with null and true as the further arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class ErrorDialogGoToConfirmList : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        with(activity) {
            navigator.goTo(getString(R.string.api_name_confirm_msisdn_list), null, true)
        }
    }
}
