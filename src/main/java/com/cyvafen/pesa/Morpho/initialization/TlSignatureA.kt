/*
 * Function object returning the getTLSignature value of the Services it is given.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TlSignatureA : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTLSignature
    }
}
