/*
 * Resets the cachedisUSBPopup flag on the given Services to false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearUsbPopup : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisUSBPopup = false
    }

}
