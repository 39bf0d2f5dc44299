/*
 * Returns the services' getisUSBPopup flag, the same as GetUsbPopupShown.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object GetUsbPopupShownAgain : (Services) -> Boolean by ({ services ->
    services.getisUSBPopup
})
