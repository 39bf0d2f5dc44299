/*
 * Returns the current user email from services.getUserEmail as a non-null String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberUserEmail : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getUserEmail
    }
}
