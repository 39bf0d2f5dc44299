/*
 * Reads back the country object cached on the services; the result may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

class CachedCountryObjectProvider : (Services) -> JSONObject? {

    override fun invoke(services: Services): JSONObject? {
        return  services.cachedCountryObject
    }
}
