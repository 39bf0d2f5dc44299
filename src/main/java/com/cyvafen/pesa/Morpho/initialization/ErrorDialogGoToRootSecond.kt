package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Used when success is not 1. It still navigates to goToRoot(2).
 */
internal object ErrorDialogGoToRootSecond: (MainActivity) -> Unit{
    override fun invoke(main: MainActivity) {
        main.navigator.goToRoot(2)
    }
}
