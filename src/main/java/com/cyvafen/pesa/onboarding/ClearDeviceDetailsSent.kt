/*
 * Resets the cachedisDeviceDetailsSent flag on the given Services to false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearDeviceDetailsSent : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisDeviceDetailsSent = false
    }
}
