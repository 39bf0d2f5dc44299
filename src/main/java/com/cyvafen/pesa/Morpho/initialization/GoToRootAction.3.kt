package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object GoToRootAction : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes a fixed 0 to goToRoot on the activity's navigator.
        activity.navigator.goToRoot(0)
    }
}
