/*
 * Holds one AgentWhitelistedResponse captured at construction and hands it to Services as the
 * current whitelist data when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse

class WhitelistResponseStatusAction(private val responseStatus: AgentWhitelistedResponse) : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.setWhiteListData(responseStatus)
}
