package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Same navigation as GoToRoot: goToRoot called with argument 0.
 */
object GoToRootAfterError : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity): Unit = activity.navigator.goToRoot(0)
}
