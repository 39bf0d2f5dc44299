/*
 * Clears the stored flag that marks a call from an existing CSD.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearExistingCsdCallFlag : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromExistingCSD(false)
    }
}
