/*
 * Holds one whitelisted-agent response from construction and, each time it is invoked, passes that
 * response to services.setWhiteListData.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse

class SetWhiteListData(private val user: AgentWhitelistedResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setWhiteListData(user)
    }
}
