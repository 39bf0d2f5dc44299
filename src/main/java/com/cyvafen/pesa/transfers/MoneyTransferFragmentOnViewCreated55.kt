/*
 * Returns the maximum of the cached sell-airtime amount range, which may be null.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

private object MoneyTransferFragmentOnViewCreated55 : (Services) -> Int?{
    override fun invoke(services: Services): Int? {
        // The !! operators throw NullPointerException if agentAppConfigs or the range is null.
        return services.getCachedParameters.agentAppConfigs!!.sellAirtimeAmountRange!!.maximum
    }
}
