/*
 * Returns the selected confirm-MSISDN option string read straight from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ConfirmMsisdnOptionSelected : ( Services) -> String {
    override fun invoke(services: Services) = services.getConfirmMSISDNOptionSelected

}
