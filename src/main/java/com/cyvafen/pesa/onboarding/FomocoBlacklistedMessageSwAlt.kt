/*
 * Reads the same fomocoBlackListedAppMesgSW field as FomocoBlacklistedMessageSw, throwing when the
 * configs or message is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object FomocoBlacklistedMessageSwAlt : (Services) -> String {

    override fun invoke(services: Services): String {

        return services.getCachedParameters.getAgentAppConfigs()!!.fomocoBlackListedAppMesgSW!!;
    }

}
