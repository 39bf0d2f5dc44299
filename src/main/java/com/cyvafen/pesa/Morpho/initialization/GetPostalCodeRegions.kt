/*
 * Reads the "All_Region" array from the services' region object. org.json's getJSONArray throws
 * JSONException if that key is missing or not an array.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object GetPostalCodeRegions : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray =
        services.getAllRegionObject.getJSONArray("All_Region")
}
