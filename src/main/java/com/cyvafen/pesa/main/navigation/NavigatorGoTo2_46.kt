package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigatorGoTo2_46 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same call as GoToTigoMobileItem; it must be invoked with the activity instance.
        activity.navigator.goTo(activity.getString(R.string.api_name_tigoMobileItem), null)
    }
}
