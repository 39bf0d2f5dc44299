/*
 * Sets up the activity toolbar with a ToolbarSetup built from the sim_swap_questions string
 * resource and fixed flags, and passes Navigator.MONEY_TAB as setUpToolbar's second argument.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SetUpSimSwapToolbar : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(false, R.string.sim_swap_questions, null, true, false, false, false), Navigator.MONEY_TAB)
    }
}
