/*
 * Returns the "All_Region" array of the services' region object. getJSONArray throws JSONException
 * when the key is absent or holds no array.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object GetPostalDetailsRegions : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray =
        services.getAllRegionObject.getJSONArray("All_Region")
}
