/*
 * Returns the getTLSignature value read from the Services passed in, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TlSignatureB : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTLSignature
    }
}
