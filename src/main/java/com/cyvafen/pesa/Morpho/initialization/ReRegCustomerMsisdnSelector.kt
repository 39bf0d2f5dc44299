/*
 * Function object that returns the scanned SIM barcode value held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReRegCustomerMsisdnSelector : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMBardcode
}
