/*
 * Zero-argument factory that constructs a fresh NewEntityOnboardingFragment every time it is
 * invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.NewEntityOnboardingFragment

object NewEntityOnboardingFragmentScreen : () -> NewEntityOnboardingFragment {
    override fun invoke() = NewEntityOnboardingFragment()
}
