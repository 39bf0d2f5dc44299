/*
 * Sends the given MainActivity's navigator to the destination named by the diplomat registration
 * string resource, resolved through getString on that activity.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToDiplomatRegistration : (MainActivity) -> Unit {
    override operator fun invoke(it: MainActivity) {
        with(it) { navigator.goTo(getString(R.string.api_name_diplomat_registration), null, false) }
    }
}
