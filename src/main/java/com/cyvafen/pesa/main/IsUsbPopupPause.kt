/*
 * Returns the Services getisUSBPopup flag, the same value IsUsbPopupResume reads.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsUsbPopupPause : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisUSBPopup
}
