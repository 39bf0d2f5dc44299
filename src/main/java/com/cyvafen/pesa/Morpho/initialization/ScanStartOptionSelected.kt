/*
 * Reads getConfirmMSISDNOptionSelected, the same value that ConfirmMsisdnOptionSelected returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScanStartOptionSelected : ( Services) -> String {
    override fun invoke( services: Services) = services.getConfirmMSISDNOptionSelected

}
