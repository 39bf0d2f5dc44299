/*
 * Switches off the diplomat institution entity registration flag on the shared services object.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DisableDiplomatInstitutionEntityRegisteration: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.diplomatInstitutionEntityRegisteration = false
    }
}
