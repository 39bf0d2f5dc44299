/*
 * Returns the minimum of the cached sell-airtime amount range, which may be null.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

private object MoneyTransferFragmentOnViewCreated54 : (Services) -> Int?{
    override fun invoke(services: Services): Int? {
        // The !! operators throw NullPointerException if agentAppConfigs or the range is null.
        return services.getCachedParameters.agentAppConfigs!!.sellAirtimeAmountRange!!.minimum
    }
}
