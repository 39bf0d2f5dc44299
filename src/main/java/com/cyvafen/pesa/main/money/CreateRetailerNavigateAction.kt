/*
 * Sends the main activity's navigator to the destination named by the
 * api_name_agent_onboard_region string resource, passing false for both remaining goTo flags.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object CreateRetailerNavigateAction : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) =
            mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_agent_onboard_region), false, false)
}
