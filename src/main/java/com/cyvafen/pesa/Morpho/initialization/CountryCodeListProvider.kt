/*
 * Returns the "Country_Code" array of the services' country object; a missing or non-array key
 * throws JSONException.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

object CountryCodeListProvider : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getCountryObject.getJSONArray("Country_Code")
    }
}
