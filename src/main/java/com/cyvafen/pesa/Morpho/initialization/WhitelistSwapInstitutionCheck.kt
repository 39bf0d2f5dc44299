/*
 * True only for an exact "Institution" element; array contains ignores "Diplomatic Institution"
 * entries.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object WhitelistSwapInstitutionCheck: (Services) -> (Boolean) {
    override fun invoke(services: Services): Boolean {
        return services.getWhiteListData.whiteList!!.simSwap!!.contains("Institution")
    }
}
