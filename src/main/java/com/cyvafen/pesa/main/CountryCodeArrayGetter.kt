/*
 * Returns the "Country_Code" array of the service's country object; org.json throws JSONException
 * if that key is missing or not an array.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object CountryCodeArrayGetter: (Services) -> JSONArray {
    override fun invoke(service: Services): JSONArray = service.getCountryObject.getJSONArray("Country_Code")
}
