package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Identical to the First and Second objects: goToRoot(Navigator.SELFCARE_TAB) on the navigator.
 */
internal object ErrorDialogGoToRootThird: (MainActivity) -> Unit{
    override fun invoke(main: MainActivity) {
        main.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}
