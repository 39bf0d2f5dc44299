/*
 * Writes false to the existing-CSD call flag in the shared preferences of Services.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearExistingCsdCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromExistingCSD(false)
    }
}
