/*
 * Returns the stored preference flag for whether the Nida check is required.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionNidaCheckRequired : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveIsNidaCheckRequire()
}
