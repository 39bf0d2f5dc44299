/*
 * Returns the "All_Region" JSON array read from the all-region object held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

internal class AddEntityDetailsFragmentTempRegion1: (Services)->JSONArray? {
    override fun invoke(services: Services): JSONArray? {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
