package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Used when success is not 1. It still navigates to goToRoot(Navigator.SELFCARE_TAB).
 */
internal object ErrorDialogGoToRootSecond: (MainActivity) -> Unit{
    override fun invoke(main: MainActivity) {
        main.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}
