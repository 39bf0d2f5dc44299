/*
 * Singleton callable that sends the main activity's navigator to the screen named by the agent
 * verify-user-details string resource, passing null and true to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object HandleResultNidaGoToVerifyUserDetails : ((MainActivity) -> Unit) {
    override fun invoke(it: MainActivity) {
        it.navigator.goTo(it.getString(R.string.api_name_agent_verify_user_details), null, true)
    }
}
