package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Returns to the root; used after the success event is logged and when scanInitiated is 10 or 15.
 */
val ShowErrorDialogNavigateToRoot: MainActivity.() -> Unit = {
    navigator.goToRoot(0)
}
