/*
 * Reads the new-CSD call flag from preferences when the view is created.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object OnViewCreatedNewCsdCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromNewCSD()
    }
}
