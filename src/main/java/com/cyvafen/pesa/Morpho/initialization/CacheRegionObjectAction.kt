/*
 * Stores the given region JSON object on the shared Services when invoked, replacing any earlier
 * value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

class CacheRegionObjectAction(private val regionObject: JSONObject): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedRegionObject = regionObject
    }
}
