/*
 * Returns the parent finger saved in preferences, as a string, when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VerifyFpParentFinger : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveParentFinger()
    }
}
