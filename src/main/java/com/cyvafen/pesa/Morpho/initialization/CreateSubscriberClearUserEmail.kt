/*
 * Replaces the stored user email with an empty string through services.setUserEmail.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberClearUserEmail : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setUserEmail("")
    }
}
