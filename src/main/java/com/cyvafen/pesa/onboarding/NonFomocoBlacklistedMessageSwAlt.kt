/*
 * Reads the same nonFomocoBlackListedAppMesgSW field as NonFomocoBlacklistedMessageSw, throwing
 * when the configs or message is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object NonFomocoBlacklistedMessageSwAlt : (Services) -> String {

    override fun invoke(services: Services): String {

        return services.getCachedParameters.getAgentAppConfigs()!!.nonFomocoBlackListedAppMesgSW!!;
    }

}
