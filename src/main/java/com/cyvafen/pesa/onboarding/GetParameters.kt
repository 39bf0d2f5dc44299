/*
 * Returns the stored parameters string, the same value that ClearSavedParameters blanks.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetParameters : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveParameters()
    }

}
