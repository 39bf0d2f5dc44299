/*
 * Function object that returns the services' getisUSBPopup flag unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object GetUsbPopupShown : (Services) -> Boolean by ({ services ->
    services.getisUSBPopup
})
