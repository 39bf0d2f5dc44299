/*
 * Reads the "Country_Code" array from the services' country JSON object, as a function of the
 * services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object CountryCodeReader : (Services) -> JSONArray {

    override fun invoke(services: Services): JSONArray {
        return services.getCountryObject.getJSONArray("Country_Code")
    }
}
