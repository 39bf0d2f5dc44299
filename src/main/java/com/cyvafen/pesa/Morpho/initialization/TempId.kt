/*
 * Singleton function returning getTempID from whichever Services instance it is passed.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object TempId : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.getTempID
    }
}
