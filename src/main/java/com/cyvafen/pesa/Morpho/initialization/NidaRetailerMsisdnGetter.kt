/*
 * Returns the MSISDN stored in the preferences held by Services, the same value
 * NidaAuthenticateLambda authenticates with.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.nidaVevificationFPless. */
@Suppress("PrivatePropertyName")
internal object NidaRetailerMsisdnGetter : (Services) -> String {

    override fun invoke(services: Services): String {

        return services.preferences.retrieveMsisdn()
    }
}
