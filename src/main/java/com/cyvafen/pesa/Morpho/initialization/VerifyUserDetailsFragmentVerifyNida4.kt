/*
 * Returns Services.getScannedSIMBardcode unchanged, read again on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNida4 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }

}
