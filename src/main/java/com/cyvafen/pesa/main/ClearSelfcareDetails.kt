/*
 * Saves an empty string as the selfcare details on the service's preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearSelfcareDetails: (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveSelfcareDetails("")
}
