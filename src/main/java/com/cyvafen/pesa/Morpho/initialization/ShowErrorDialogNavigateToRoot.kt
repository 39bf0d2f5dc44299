package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Returns to the root after the success event has been logged.
 */
val ShowErrorDialogNavigateToRoot: MainActivity.() -> Unit = {
    navigator.goToRoot(0)
}
