/*
 * Returns the parent selected finger held on services, not in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VerifyFpSelectedFinger4 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getParentSelectedFinger
    }
}
