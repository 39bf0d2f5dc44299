/*
 * Sends the activity's navigator to the screen named by the SIM swap questions string resource,
 * passing null and false to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object SIMSwapDiplomatFragmentHandleSimSwapEligibility13 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_agent_simswap_questions), null, false)
    }
}
