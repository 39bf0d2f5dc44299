/*
 * Zero-argument factory that builds a fresh AddEntityDetailsFragment on every invoke.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.AddEntityDetailsFragment

object AddEntityDetailsFragmentScreen : () -> AddEntityDetailsFragment {
    override fun invoke() = AddEntityDetailsFragment()
}
