/*
 * Tells the main activity's navigator to go to the screen named by the confirm-MSISDN-list API
 * string resource, with no payload.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToConfirmMsisdnListAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
                apiResponseName = activity.getString(R.string.api_name_confirm_msisdn_list),
                payload = null
        )
    }
}
