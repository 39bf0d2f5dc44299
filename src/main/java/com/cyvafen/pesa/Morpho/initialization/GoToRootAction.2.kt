package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

private object GoToRootAction : Function1<MainActivity, Unit> {
    /**
     * Takes the activity per call, so no activity reference is held.
     */
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(0)
    }
}
