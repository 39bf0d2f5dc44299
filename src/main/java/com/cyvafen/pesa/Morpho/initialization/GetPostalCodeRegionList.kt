/*
 * Returns the "All_Region" array from the services' region object, the same lookup as
 * CheckPostalCodeRegionList and GetPostalDetailsRegionList.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

class GetPostalCodeRegionList : (Services) -> JSONArray {

    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
