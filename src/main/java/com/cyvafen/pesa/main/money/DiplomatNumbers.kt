/*
 * Returns the whitelisted diplomat number list from the cached agent app configs, throwing
 * NullPointerException if either is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

import java.util.ArrayList

object DiplomatNumbers : (Services) -> ArrayList<String> {
    override fun invoke(services: Services): ArrayList<String> = services.getCachedParameters.agentAppConfigs!!.whiteListedDiplomatNumber!!
}
