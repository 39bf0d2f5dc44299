package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Same goToRoot(2) call as ErrorDialogGoToRootSecond, so both success branches end alike.
 */
internal object ErrorDialogGoToRootFirst: (MainActivity) -> Unit{
    override fun invoke(main: MainActivity) {
        main.navigator.goToRoot(2)
    }
}
