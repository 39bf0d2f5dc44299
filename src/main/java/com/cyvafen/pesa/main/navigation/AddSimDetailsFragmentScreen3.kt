/*
 * Function object that also constructs a fresh AddSIMDetailsFragment whenever it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.AddSIMDetailsFragment

object AddSimDetailsFragmentScreen3 : () -> AddSIMDetailsFragment {
    override fun invoke() = AddSIMDetailsFragment()
}
