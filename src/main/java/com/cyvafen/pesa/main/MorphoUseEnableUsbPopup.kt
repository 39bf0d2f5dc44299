/*
 * Sets the shared cachedisUSBPopup flag on Services to true for later readers.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object MorphoUseEnableUsbPopup : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.run {
            cachedisUSBPopup = true
        }
    }
}
