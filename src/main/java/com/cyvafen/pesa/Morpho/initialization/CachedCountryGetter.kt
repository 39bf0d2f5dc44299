/*
 * Returns the services' cached country object as is; callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

internal object CachedCountryGetter : (Services) -> JSONObject? {
    override fun invoke(services: Services): JSONObject? {
        return services.cachedCountryObject
    }
}
