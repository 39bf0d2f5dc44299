/*
 * Sets the cachedisUSBPopup flag on Services back to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetUsbPopup : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisUSBPopup = false
    }
}
