package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

/**
 * Resets the new-CSD call flag to false in preferences.
 */
internal object ClearNewCsdCall : (Services) -> Unit {
    override operator fun invoke(services: Services) = services.preferences.savecallFromNewCSD(false)
}
