/*
 * Sets minorRegisteration to true on the passed Services; other flags keep their values.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetMinorRegisterationTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.minorRegisteration = true
    }
}
