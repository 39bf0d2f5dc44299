/*
 * Moves the activity's navigator to the destination named by a string resource, passing null and
 * false as its other arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

 object CreateRetailerGoToRegion : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_agent_onboard_region), null, false)
    }
}
