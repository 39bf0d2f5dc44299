/*
 * Returns the District_Ward array from the Services ward object; org.json throws JSONException if
 * that key is absent or not an array.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONArray

internal object WardDistrictList  : Function1<Services, JSONArray> {

    override fun invoke(services: Services): JSONArray {

        return  services.getWardObject.getJSONArray("District_Ward")

    }
}
