package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GetNavigatorFromMainActivity: (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        // Reads the navigator property, so callers need a MainActivity instance.
        return mainActivity.navigator
    }
}
