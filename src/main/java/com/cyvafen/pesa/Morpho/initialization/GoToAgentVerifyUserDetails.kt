/*
 * Sends the given MainActivity's navigator to the destination whose name is the agent verify user
 * details string resource, with null and false arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAgentVerifyUserDetails : (MainActivity) -> Unit {
    override operator fun invoke(it: MainActivity) {
        with(it) { navigator.goTo(getString(R.string.api_name_agent_verify_user_details), null, false) }
    }
}
