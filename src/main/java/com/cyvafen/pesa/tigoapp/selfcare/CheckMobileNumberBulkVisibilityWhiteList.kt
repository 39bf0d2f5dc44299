/*
 * Returns the markPrimaryNumberBulkWhiteList from cached agent app configs, the list whose
 * presence CheckMobileNumberBulkVisibilityCheck tests; any null along that chain throws
 * NullPointerException.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias CheckListOfMobileNumberBulkVisibilityWhiteListFunction = (Services) -> ArrayList<String>


object CheckListOfMobileNumberBulkVisibilityWhiteList: CheckListOfMobileNumberBulkVisibilityWhiteListFunction {
    override fun invoke(p1: Services): ArrayList<String> {
        return p1.getCachedParameters!!.agentAppConfigs!!.markPrimaryNumberBulkWhiteList!!
    }
}
