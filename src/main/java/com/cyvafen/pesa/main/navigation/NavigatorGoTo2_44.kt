package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigatorGoTo2_44 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same call as GoToTigoMobileItem and NavigatorGoTo2_46; all three reach one destination.
        activity.navigator.goTo(activity.getString(R.string.api_name_tigoMobileItem), null)
    }
}
