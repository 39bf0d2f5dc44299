/*
 * Sends the activity's navigator to the destination named by the api_name_tigoMobileItem string
 * resource, with null as the second argument.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToTigoMobileItem : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_tigoMobileItem), null)
    }
}
