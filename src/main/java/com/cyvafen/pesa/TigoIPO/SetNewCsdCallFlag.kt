/*
 * Sets the stored flag that marks a call from a new CSD to true.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object SetNewCsdCallFlag : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromNewCSD(true)
    }
}
