/*
 * Function object returning the getSignature value of the Services it is given.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SignatureProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getSignature
    }
}
