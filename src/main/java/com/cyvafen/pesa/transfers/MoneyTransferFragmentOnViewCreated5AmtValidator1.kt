/*
 * Returns the whole cached sell-airtime amount range, so callers can read both bounds at once.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

private object MoneyTransferFragmentOnViewCreated5AmtValidator1: (Services) -> ValidAmountRange?{
    override fun invoke(services: Services): ValidAmountRange? {
        // A null range is passed on, but null agentAppConfigs throws NullPointerException.
        return services.getCachedParameters.agentAppConfigs!!.sellAirtimeAmountRange
    }
}
