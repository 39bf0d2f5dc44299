package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates to root with argument 0, the same call as GoToRootAfterError.
 */
object GoToRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity): Unit = activity.navigator.goToRoot(0)
}
