/*
 * Returns the length of Services.getScannedSIMBardcode, which is 0 for an empty value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNida3 : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }

}
