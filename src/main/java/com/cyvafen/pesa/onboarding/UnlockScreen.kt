/*
 * Sets the screenlocked flag on the given Services to false when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object UnlockScreen : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.screenlocked = false
    }

}
