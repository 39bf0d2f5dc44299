package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object ShowCheckRegistrationDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same screen as ShowCheckSubscriberDialog, differing only in the argument: 1 here.
        activity.ShowInterNetSettings(1)
    }
}
