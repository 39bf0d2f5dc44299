/*
 * Reads the new-CSD call flag from preferences for a nested check during view creation.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object OnViewCreatedNestedNewCsdCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromNewCSD()
    }
}
