/*
 * Reads the "All_Region" array from the region object in Services; org.json throws JSONException
 * if that key is missing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object GetPostalDetailsTempList : (Services) -> JSONArray {

    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
