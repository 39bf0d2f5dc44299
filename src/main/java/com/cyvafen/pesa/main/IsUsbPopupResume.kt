/*
 * Returns the Services getisUSBPopup flag, the same read IsUsbPopupPause performs.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsUsbPopupResume : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisUSBPopup
}
