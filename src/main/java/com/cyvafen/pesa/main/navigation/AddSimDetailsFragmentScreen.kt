/*
 * Function object returning a newly constructed AddSIMDetailsFragment on each call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.AddSIMDetailsFragment

object AddSimDetailsFragmentScreen : () -> AddSIMDetailsFragment {
    override fun invoke() = AddSIMDetailsFragment()
}
