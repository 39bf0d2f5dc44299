package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object ShowCheckSubscriberDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same screen as ShowCheckRegistrationDialog, differing only in the argument: 2 here.
        activity.ShowInterNetSettings(2)
    }
}
