/*
 * Navigates through MainActivity's navigator to the destination named by the agent-subscriber-list
 * string resource, passing null and false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAgentSubscriberList : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.getNavigator().goTo(activity.getString(R.string.api_name_agent_subscriber_list), null,false)
    }
}
