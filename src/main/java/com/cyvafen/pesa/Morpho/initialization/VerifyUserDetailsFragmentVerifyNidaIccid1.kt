/*
 * Returns Services.getScannedSIMNumberBardcode unchanged, read again each time this object is
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNidaIccid1 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMNumberBardcode
    }

}
