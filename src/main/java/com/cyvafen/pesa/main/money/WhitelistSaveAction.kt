/*
 * Persists a whitelist response captured at construction:
 * ConvertWhitelistedDetailsToEncryptedString turns it into a string, which is then saved to
 * preferences as the whitelist data.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertWhitelistedDetailsToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse

class WhitelistSaveAction(private val responseStatus: AgentWhitelistedResponse) : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.preferences.saveWhiteListData(ConvertWhitelistedDetailsToEncryptedString(responseStatus))
}
