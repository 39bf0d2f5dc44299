/*
 * Overwrites the stored auth details in preferences with an empty string when invoked with
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearAuthDetails : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveAuthDetails("")
    }

}
