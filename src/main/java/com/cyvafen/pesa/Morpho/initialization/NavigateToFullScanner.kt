/*
 * A function object that has the main activity's navigator go to the destination named by the
 * full-scanner string resource.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToFullScanner : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity
            .navigator
            .goTo(
                activity.getString(R.string.api_name_full_scanner),
                null,
                false
            )
    }
}
