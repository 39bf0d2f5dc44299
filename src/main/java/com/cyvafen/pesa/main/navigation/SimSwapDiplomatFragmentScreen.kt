/*
 * Zero-argument factory returning a newly constructed SIMSwapDiplomatFragment on each invoke.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.SIMSwapDiplomatFragment

object SimSwapDiplomatFragmentScreen : () -> SIMSwapDiplomatFragment {
    override fun invoke() = SIMSwapDiplomatFragment()
}
