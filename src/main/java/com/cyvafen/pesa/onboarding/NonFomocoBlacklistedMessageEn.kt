/*
 * Returns nonFomocoBlackListedAppMesgEN from the cached agent app configs, throwing if the configs
 * or message is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object NonFomocoBlacklistedMessageEn : (Services) -> String {

    override fun invoke(services: Services): String {

        return services.getCachedParameters.getAgentAppConfigs()!!.nonFomocoBlackListedAppMesgEN!!;
    }

}
