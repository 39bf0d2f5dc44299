/*
 * Overwrites the stored selfcare details in preferences with an empty string when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSelfcareDetails : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSelfcareDetails("")
    }

}
