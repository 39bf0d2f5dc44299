/*
 * Returns the sell-airtime commission percent from the cached agent app configs; the `!!`
 * operators throw if the configs or the percent are null.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object CommissionPercentProvider : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getCachedParameters.agentAppConfigs!!.sellAirtimeCommissionPercent!!
}
