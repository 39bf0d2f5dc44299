/*
 * Returns the District_Ward array from the Services ward object, throwing JSONException when that
 * key is missing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

private object WardListProvider : Function1<Services, JSONArray> {
    override fun invoke(services: Services) = services.getWardObject.getJSONArray("District_Ward")
}
