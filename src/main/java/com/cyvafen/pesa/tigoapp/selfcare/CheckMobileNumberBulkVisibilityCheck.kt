/*
 * Reports whether cached agent app configs carry a markPrimaryNumberBulkWhiteList; a missing list
 * gives false, but a null cached parameters or agentAppConfigs throws.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias CheckMobileNumberBulkVisibilityCheckFunction = (Services) -> Boolean

object CheckMobileNumberBulkVisibilityCheck:CheckMobileNumberBulkVisibilityCheckFunction {
    override fun invoke(p1: Services): Boolean {
        return p1.getCachedParameters!!.agentAppConfigs!!.markPrimaryNumberBulkWhiteList != null
    }
}
