package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object CountryCodeArray : (Services) -> JSONArray {
    /**
     * Throws JSONException if "Country_Code" is missing or is not an array.
     */
    override fun invoke(services: Services) = services.getCountryObject.getJSONArray("Country_Code")
}
