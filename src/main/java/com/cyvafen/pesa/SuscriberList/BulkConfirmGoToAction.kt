/*
 * Navigates the main activity to the bulk MSISDN confirm route, with a null argument and true
 * flag.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object BulkConfirmGoToAction : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.getNavigator().goTo(activity.getString(R.string.api_name_confirm_msisdn_bulk), null, true)
    }

}
