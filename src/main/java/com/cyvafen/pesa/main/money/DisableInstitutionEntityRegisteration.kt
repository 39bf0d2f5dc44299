/*
 * Switches off the institution entity registration flag stored on the services object.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DisableInstitutionEntityRegisteration: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.institutionEntityRegisteration = false
    }
}
