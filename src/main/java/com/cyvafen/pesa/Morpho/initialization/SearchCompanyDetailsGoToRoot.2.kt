package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object SearchCompanyDetailsGoToRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Passes index 0 literally rather than one of the Navigator tab constants.
        activity.navigator.goToRoot(0)
    }
}
