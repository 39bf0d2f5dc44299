/*
 * Returns the "All_Region" JSON array from the Services region object; getJSONArray throws
 * JSONException if it is absent.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

object PostalCodeList : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
