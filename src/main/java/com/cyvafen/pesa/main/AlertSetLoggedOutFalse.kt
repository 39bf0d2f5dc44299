/*
 * Clears the user logged-out flag in preferences by saving false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AlertSetLoggedOutFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveisUserLoggedOut(false)
    }
}
