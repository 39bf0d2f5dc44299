/*
 * Looks up the api_name_agent_simswap string resource and passes it to the activity navigator's
 * goTo, with null and false as the other arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToSimSwapAgent : (MainActivity) -> Unit {
 override fun invoke(p1:MainActivity) = p1.navigator.goTo(p1.getString(R.string.api_name_agent_simswap), null, false)
}
