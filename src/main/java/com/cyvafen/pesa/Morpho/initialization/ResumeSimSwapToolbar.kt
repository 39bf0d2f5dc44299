/*
 * Sets up the MainActivity toolbar with the simswap title string and a back arrow, passing
 * Navigator.MONEY_TAB as the tab argument.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object   ResumeSimSwapToolbar: (MainActivity) -> (Unit){
    override fun invoke(mainActivity: MainActivity) {
        mainActivity. setUpToolbar(  ToolbarSetup(titleId = R.string.simswap, showBackArrow = true), Navigator.MONEY_TAB)
    }
}
