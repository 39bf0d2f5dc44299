/*
 * Pulls the All_Region array out of the Services region object; getJSONArray throws JSONException
 * if the key is missing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

private object TempRegionProvider : Function1<Services, JSONArray> {
    override fun invoke(services: Services) = services.getAllRegionObject.getJSONArray("All_Region")
}
