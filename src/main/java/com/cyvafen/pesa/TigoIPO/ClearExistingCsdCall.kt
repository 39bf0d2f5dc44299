package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

/**
 * Resets the existing-CSD call flag to false in preferences.
 */
internal object ClearExistingCsdCall : (Services) -> Unit {
    override operator fun invoke(services: Services) = services.preferences.savecallFromExistingCSD(
            false
    )
}
