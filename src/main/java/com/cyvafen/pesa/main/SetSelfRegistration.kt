/*
 * Sets the self-registration flag on services to true; nothing here sets it back.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SetSelfRegistration: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.selfreRegisteration = true
    }
}
