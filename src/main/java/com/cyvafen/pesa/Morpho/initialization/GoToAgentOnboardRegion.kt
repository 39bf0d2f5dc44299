/*
 * Sends the activity's navigator to the destination named by the agent onboard region string
 * resource, passing null and false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAgentOnboardRegion : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) {
            navigator.goTo(getString(R.string.api_name_agent_onboard_region), null, false)
        }
    }
}
