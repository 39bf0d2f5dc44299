/*
 * Returns the "Region_District" JSON array read from the region object held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal class AddEntityDetailsFragmentDistrictList1: (Services)->JSONArray? {
    override fun invoke(services: Services): JSONArray? {
        return services.getRegionObject.getJSONArray("Region_District")
    }
}
