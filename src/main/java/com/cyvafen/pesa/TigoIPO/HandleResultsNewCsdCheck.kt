/*
 * Reports whether the new-CSD call flag is set in preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object HandleResultsNewCsdCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromNewCSD()
    }
}
