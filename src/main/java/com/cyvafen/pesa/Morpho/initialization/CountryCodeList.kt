/*
 * Returns the "Country_Code" array from the Services country object; a missing or non-array key
 * makes getJSONArray throw JSONException.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

object CountryCodeList : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getCountryObject.getJSONArray("Country_Code")
    }
}
