package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Always calls goToRoot with 2 on this activity's navigator.
 */
object GoToRootAction : (MainActivity) -> Unit {
    /**
     * Takes the activity per call, so no activity reference is held.
     */
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(2)
    }
}
