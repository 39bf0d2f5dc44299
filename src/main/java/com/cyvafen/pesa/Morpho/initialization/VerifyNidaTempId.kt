/*
 * Returns the getTempID string from Services, passed through without any transformation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaTempId : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }
}
