package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object GoToRootAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Always passes 0 to goToRoot, regardless of the activity's current state.
        activity.navigator.goToRoot(0)
    }
}
