/*
 * Returns the SIM swap whitelist array; whiteList must be non-null, but simSwap may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object WhitelistSwapInstitutions: (Services) -> (Array<String>?) {
    override fun invoke(services: Services): Array<String>? {
        return  services.getWhiteListData.whiteList!!.simSwap
    }

}
