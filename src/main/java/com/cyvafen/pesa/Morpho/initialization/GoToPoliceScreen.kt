/*
 * Navigates the activity to the destination named by the api_name_police string resource, passing
 * null and false as goTo's remaining arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToPoliceScreen : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_police), null, false
        )
    }
}
