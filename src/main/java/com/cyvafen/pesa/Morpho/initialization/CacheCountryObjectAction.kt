/*
 * Stores the given country JSON object on the shared Services when invoked, replacing any earlier
 * value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

class CacheCountryObjectAction(private val countryObject: JSONObject): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCountryObject = countryObject
    }
}
