/*
 * Exposes the Services representation type string, unchanged, as a function object taking
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaRepresentationType : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRepresentationType
    }
}
