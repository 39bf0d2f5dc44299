package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object NavigatorGoTo2_4 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same screen as NavigatorGoTo2_5, differing only in the argument: 1 here.
        activity.ShowInterNetSettings(1)
    }
}
