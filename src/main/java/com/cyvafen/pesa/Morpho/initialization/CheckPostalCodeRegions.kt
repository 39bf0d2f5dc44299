/*
 * Returns the "All_Region" array from getAllRegionObject; org.json's getJSONArray throws
 * JSONException if the key is missing or not an array.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONArray

object CheckPostalCodeRegions : (Services) -> JSONArray {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getAllRegionObject.getJSONArray("All_Region") }
}
