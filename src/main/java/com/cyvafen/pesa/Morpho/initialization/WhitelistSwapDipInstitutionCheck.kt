/*
 * True only if the SIM swap whitelist holds "Diplomatic Institution"; throws NullPointerException
 * when whiteList or simSwap is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object WhitelistSwapDipInstitutionCheck: (Services) -> (Boolean) {
    override fun invoke(services: Services): Boolean {
        return services.getWhiteListData.whiteList!!.simSwap!!.contains("Diplomatic Institution")
    }
}
