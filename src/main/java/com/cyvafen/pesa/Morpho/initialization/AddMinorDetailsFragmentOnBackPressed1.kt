/*
 * Navigates to the route named by the api_name_agent_register_minor_select_sim string, resolved
 * through the activity, and passes null and false as goTo's other two arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object AddMinorDetailsFragmentOnBackPressed1 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_agent_register_minor_select_sim),
            null,
            false
        )
    }

}
