/*
 * Tells whether the saved event type is app_launch, compared without regard to letter case.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AlertIsAppLaunch : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals(
            "app_launch",
            ignoreCase = true,
        )
    }
}
