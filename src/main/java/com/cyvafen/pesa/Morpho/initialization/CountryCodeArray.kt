/*
 * Returns the country object's "Country_Code" array; org.json throws JSONException when that key
 * is absent.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object CountryCodeArray : ( Services) -> JSONArray {
    override fun invoke(services: Services) = services.getCountryObject.getJSONArray("Country_Code")
}
