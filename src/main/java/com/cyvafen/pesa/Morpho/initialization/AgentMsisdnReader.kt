/*
 * Function object that maps a Services instance to the string its preferences return from
 * retrieveMsisdn, so it can be passed wherever a (Services) -> String is expected.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AgentMsisdnReader : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getPreferences().retrieveMsisdn()
    }
}
