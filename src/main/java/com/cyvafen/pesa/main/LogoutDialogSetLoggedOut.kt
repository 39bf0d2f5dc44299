package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
* Sets isUserLoggedOut in cache to true.
*/
internal object LogoutDialogSetLoggedOut : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Writes true on every call; nothing in this object ever writes false back.
        services.preferences.saveisUserLoggedOut(true)
    }
}
