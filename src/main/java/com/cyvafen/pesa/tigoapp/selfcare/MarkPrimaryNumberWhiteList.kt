/*
 * Returns the mark-primary-number white list from the cached agent app configs. Each !! throws a
 * NullPointerException if its link in the chain is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object MarkPrimaryNumberWhiteList : (Services) -> ArrayList<String> {
    override fun invoke(it: Services): ArrayList<String> {
        return it.getCachedParameters!!.agentAppConfigs!!.markPrimaryNumberWhiteList!!
    }
}
