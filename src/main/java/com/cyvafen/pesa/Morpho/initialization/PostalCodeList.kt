package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

/**
 * Same lookup as CheckPostalCodeList, and it throws JSONException if "All_Region" is missing.
 */
object PostalCodeList : (Services) -> JSONArray {
    override fun invoke(services: Services) = services.getAllRegionObject.getJSONArray("All_Region")

}
