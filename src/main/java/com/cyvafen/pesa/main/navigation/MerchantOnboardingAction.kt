/*
 * Opens merchant onboarding by calling ShowMerchantOnboarding on the given activity, with no other
 * state changed first.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object MerchantOnboardingAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.ShowMerchantOnboarding()
    }
}
