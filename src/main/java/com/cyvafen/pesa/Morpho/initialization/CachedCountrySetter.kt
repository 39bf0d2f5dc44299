/*
 * Stores the country object given at construction, null included, as the services' cached country.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

internal class CachedCountrySetter(
    private val countryObject: JSONObject?
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCountryObject = countryObject
    }
}
