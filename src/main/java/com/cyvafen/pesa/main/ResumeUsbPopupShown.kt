/*
 * Returns the services' USB pop-up flag, read without touching preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeUsbPopupShown : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisUSBPopup
}
