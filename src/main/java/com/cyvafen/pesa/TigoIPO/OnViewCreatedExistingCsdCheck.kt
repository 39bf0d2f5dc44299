/*
 * Reads the existing-CSD call flag from preferences when the view is created.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object OnViewCreatedExistingCsdCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromExistingCSD()
    }
}
