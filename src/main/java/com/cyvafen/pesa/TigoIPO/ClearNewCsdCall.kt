/*
 * Writes false to the new-CSD call flag in the shared preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearNewCsdCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromNewCSD(false)
    }
}
