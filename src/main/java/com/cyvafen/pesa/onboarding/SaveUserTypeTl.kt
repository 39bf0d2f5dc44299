/*
 * Saves the fixed user type "TL" in preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveUserTypeTl : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveUserType("TL")
    }
}
