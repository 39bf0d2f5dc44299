/*
 * Returns the "All_Region" array of the service's all-region JSON object; org.json throws
 * JSONException if that key is missing or not an array.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal object AllRegionArrayGetter: (Services) -> JSONArray {
    override fun invoke(service: Services) = service.getAllRegionObject.getJSONArray("All_Region")
}
