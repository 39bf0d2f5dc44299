/*
 * Singleton function that reads an IP address from the given Services' preferences via
 * retrieveIPAddress.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

internal object NidaParamIpAddress : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}
