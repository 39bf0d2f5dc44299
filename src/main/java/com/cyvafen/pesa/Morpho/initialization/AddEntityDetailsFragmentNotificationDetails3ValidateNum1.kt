/*
 * Reads the cached Parameters from the injected Services and returns that value as its result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object AddEntityDetailsFragmentNotificationDetails3ValidateNum1 : (Services) -> Parameters {
    override fun invoke(injected: Services) = injected.getCachedParameters
}
