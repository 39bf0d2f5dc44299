/*
 * Reads the "All_Region" array of the region object; it throws JSONException when the key is
 * absent.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

class GetPostalDetailsRegionList: (Services) -> JSONArray {

    override fun invoke(services: Services): JSONArray  = services.getAllRegionObject.getJSONArray("All_Region")
}
