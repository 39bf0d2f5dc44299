package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * Passes the resource's text, not its id, as the destination name.
 */
internal object GoToAgentMinorDetails : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) { navigator.goTo(getString(R.string.api_name_agent_minor_details), null, false) }
    }
}
