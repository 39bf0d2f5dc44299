package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONArray

/**
 * Throws JSONException when "Country_Code" is absent or is not an array.
 */
object CountryCodeList : (Services) -> JSONArray {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getCountryObject.getJSONArray("Country_Code") }
}
