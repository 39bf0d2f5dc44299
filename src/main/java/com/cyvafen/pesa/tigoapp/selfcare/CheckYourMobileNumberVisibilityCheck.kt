/*
 * Returns true only when cached agent app configs hold a markPrimaryNumberWhiteList; a null cached
 * parameters or agentAppConfigs throws instead of returning false.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias CheckYourMobileNumberVisibilityCheckFunction = (Services) -> Boolean

object CheckYourMobileNumberVisibilityCheck:CheckYourMobileNumberVisibilityCheckFunction {
    override fun invoke(p1: Services): Boolean {
        return p1.getCachedParameters!!.agentAppConfigs!!.markPrimaryNumberWhiteList != null
    }
}
