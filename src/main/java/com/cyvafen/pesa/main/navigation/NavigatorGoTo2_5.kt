package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object NavigatorGoTo2_5 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same screen as NavigatorGoTo2_4, differing only in the argument: 2 here.
        activity.ShowInterNetSettings(2)
    }
}
