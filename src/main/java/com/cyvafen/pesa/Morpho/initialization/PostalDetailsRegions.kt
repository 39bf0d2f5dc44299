/*
 * Returns the All_Region array from getAllRegionObject, the same key that PostalCodeRegions reads;
 * getJSONArray throws JSONException when the key is absent.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

object PostalDetailsRegions : (Services) -> JSONArray {
    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getAllRegionObject.getJSONArray("All_Region") }
}
