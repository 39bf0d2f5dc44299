/*
 * Returns the blacklisted app version list from the cached agent app configs, throwing
 * NullPointerException when the configs or the list is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object BlacklistedAppVersions : (Services) -> ArrayList<String> {

    override fun invoke(services: Services): ArrayList<String> {

        return services.getCachedParameters.getAgentAppConfigs()!!.blackListedAppVersions!!;
    }

}
