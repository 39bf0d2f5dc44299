/*
 * Returns the MSISDN saved in preferences, the same value ParentDetailsErrorAuthenticate sends for
 * authentication.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

object RetailerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {

        return services.preferences.retrieveMsisdn()

    }
}
