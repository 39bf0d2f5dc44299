package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Error-dialog callback that returns the activity to its navigator root via goToRoot(0).
 */
internal object ShowErroDialogGoToRoot : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(0)
    }

}
