/*
 * Navigates through the activity's navigator to the destination named by a string resource,
 * passing null and false to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAgentSimSwapQuestions : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_agent_simswap_questions), null,false)
    }
}
