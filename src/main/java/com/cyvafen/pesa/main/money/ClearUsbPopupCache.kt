/*
 * Function object that passes false to the services' setCachedisUSBPopup setter.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object ClearUsbPopupCache : (Services) -> Unit by ({services ->
    services.setCachedisUSBPopup(false)
})
