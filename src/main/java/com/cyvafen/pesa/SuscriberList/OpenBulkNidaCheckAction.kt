/*
 * Navigates the main activity to the screen registered under the bulk NIDA check API name string,
 * passing null as its second argument.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class OpenBulkNidaCheckAction(private val listener: BulkConfirmClickListener) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {

        activity.navigator.goTo(
           listener.fragment.context.getString(R.string.api_name_confirm_msisdn_bulk_nida_check),
           null
        )
    }
}
