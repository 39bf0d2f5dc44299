/*
 * Sends the activity's navigator to the destination named by the agent onboard region string
 * resource, with both flags false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object ResultsNidaNavigateRegion: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_agent_onboard_region),
            false,
            false
        )
    }

}
