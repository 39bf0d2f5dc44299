/*
 * Navigates the activity to the destination named by the resource api_name_agent_onboard_region,
 * with both goTo flags set to false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object MoneyFragmentOnResume23 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_agent_onboard_region), false, false)
    }
}
