/*
 * Reads the "All_Region" array from the services' region object; org.json throws JSONException if
 * it is absent.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONArray

internal object AllRegionJsonArray: (Services) -> JSONArray {

    override fun invoke(services: Services) =
        services.getAllRegionObject.getJSONArray("All_Region")
}
