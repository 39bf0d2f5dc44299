/*
 * Sends the activity's navigator to the destination named by the full scanner string resource,
 * resolved with that activity's own getString.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToFullScanner : (MainActivity) -> Unit {
    override operator fun invoke(it: MainActivity) {
        with(it) { navigator.goTo(getString(R.string.api_name_full_scanner), null, false) }
    }
}
