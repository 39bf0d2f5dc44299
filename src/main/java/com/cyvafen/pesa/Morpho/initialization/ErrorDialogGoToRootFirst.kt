package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Same goToRoot(Navigator.SELFCARE_TAB) call as ErrorDialogGoToRootSecond, so both success branches end alike.
 */
internal object ErrorDialogGoToRootFirst: (MainActivity) -> Unit{
    override fun invoke(main: MainActivity) {
        main.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}
