/*
 * Function object that, when invoked, stores the region JSON it was built with on the shared
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

class CacheRegionObject(private val regionObject: JSONObject) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedRegionObject = regionObject
    }

}
