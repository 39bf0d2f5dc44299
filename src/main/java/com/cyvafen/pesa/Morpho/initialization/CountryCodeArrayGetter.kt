/*
 * Returns the "Country_Code" array from the services' country object; getJSONArray throws if
 * missing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object CountryCodeArrayGetter : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getCountryObject.getJSONArray("Country_Code")
    }
}
