/*
 * Returns the region object's "Region_District" array; org.json throws JSONException when that key
 * is absent.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object DistrictArray : ( Services) -> JSONArray {
    override fun invoke(services: Services) = services.getRegionObject.getJSONArray("Region_District")

}
