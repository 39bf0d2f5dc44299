package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Does the same root navigation as the home branch of ErrorDialogClickListener.
 */
object GoToRootLambda : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goToRoot(0)
}
