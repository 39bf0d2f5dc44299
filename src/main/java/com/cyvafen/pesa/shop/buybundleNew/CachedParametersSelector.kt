/*
 * Exposes the cached Parameters held in Services as a function, so callers can select them the
 * same way as other state.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object CachedParametersSelector : (Services) -> Parameters {

    override fun invoke(dependencies: Services): Parameters {
        return dependencies.getCachedParameters
    }
}
