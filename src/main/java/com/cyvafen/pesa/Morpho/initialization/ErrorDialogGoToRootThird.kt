package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Identical to the First and Second objects: goToRoot(2) on the navigator.
 */
internal object ErrorDialogGoToRootThird: (MainActivity) -> Unit{
    override fun invoke(main: MainActivity) {
        main.navigator.goToRoot(2)
    }
}
