/*
 * Returns the "All_Region" array from the Services region object; getJSONArray throws
 * JSONException if that key is missing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

object CheckPostalCodeList : (Services) -> JSONArray {
    override fun invoke(services: Services) = services.getAllRegionObject.getJSONArray("All_Region")

}
