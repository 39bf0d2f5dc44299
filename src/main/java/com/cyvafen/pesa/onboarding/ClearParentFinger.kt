/*
 * Clears the saved parent finger preference by writing an empty string to it.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearParentFinger : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveParentFinger(
            ""
        )
    }
}
