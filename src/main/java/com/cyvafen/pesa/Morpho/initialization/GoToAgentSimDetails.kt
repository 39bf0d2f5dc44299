/*
 * Sends the activity's navigator to the destination named by the agent SIM details string
 * resource, passing null and false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAgentSimDetails : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) { navigator.goTo(getString(R.string.api_name_agent_sim_details), null, false) }
    }
}
