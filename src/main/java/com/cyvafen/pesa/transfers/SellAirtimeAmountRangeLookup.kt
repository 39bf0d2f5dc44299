/*
 * Reads the sell-airtime amount range from the cached agent app configs, throwing if those configs
 * are null.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

object SellAirtimeAmountRangeLookup : (Services) -> ValidAmountRange? {
    override fun invoke(service: Services): ValidAmountRange? =
            service.getCachedParameters.agentAppConfigs!!.sellAirtimeAmountRange
}
