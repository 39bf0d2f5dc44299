/*
 * Returns the services' getScannedSIMBardcode value as the customer number string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessCustomerNumber : (Services) -> String {

    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
