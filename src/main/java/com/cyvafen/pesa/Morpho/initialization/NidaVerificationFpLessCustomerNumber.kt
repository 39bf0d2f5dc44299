/*
 * Returns getScannedSIMBardcode from the given services each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaVerificationFpLessCustomerNumber : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
