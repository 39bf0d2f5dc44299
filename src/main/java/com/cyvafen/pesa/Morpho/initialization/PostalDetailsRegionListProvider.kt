/*
 * Gives the "All_Region" array from the services' all-region object, throwing JSONException if
 * that key is absent or not an array.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

object PostalDetailsRegionListProvider: (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
