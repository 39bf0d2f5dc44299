/*
 * Returns the "All_Region" array of the services' region object; getJSONArray throws JSONException
 * if the key is missing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

class CheckPostalCodeRegionList : (Services) -> JSONArray {

    override fun invoke(services: Services): JSONArray = services.getAllRegionObject.getJSONArray("All_Region")
}
