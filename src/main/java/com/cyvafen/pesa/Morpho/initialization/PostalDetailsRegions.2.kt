package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONArray

/**
 * Throws JSONException when the "All_Region" key is missing or not an array.
 */
object PostalDetailsRegions : (Services) -> JSONArray {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getAllRegionObject.getJSONArray("All_Region") }
}
