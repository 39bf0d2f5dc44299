/*
 * Function object returning a newly constructed RegFragment on each invoke.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.RegFragment

object RegFragmentScreen : () -> RegFragment {
    override fun invoke() = RegFragment()
}
