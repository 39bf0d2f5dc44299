/*
 * Navigates the given MainActivity to the screen named by the agent minor details string resource,
 * passing null and false to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAgentMinorDetails : (MainActivity) -> Unit {
    override operator fun invoke(it: MainActivity) {
        with(it) { navigator.goTo(getString(R.string.api_name_agent_minor_details), null, false) }
    }
}
