/*
 * Sends the MSISDN stored in preferences to GAConfig as the user id.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object GaUserIdLogger : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.GAConfig.logUserId(services.preferences.retrieveMsisdn())
    }
}
