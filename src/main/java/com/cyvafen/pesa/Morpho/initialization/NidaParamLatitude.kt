/*
 * Singleton function that reads the latitude string from the given Services' preferences via
 * retrieveLatitude.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object NidaParamLatitude : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLatitude()
    }
}
