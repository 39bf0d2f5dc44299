/*
 * Error-dialog callback that sends the activity's navigator to the screen named by the bulk
 * confirm MSISDN list string resource.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object ShowErroDialogOpenBulkConfirmList : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_bulk_confirm_msisdn_list), null, true)
    }
}
