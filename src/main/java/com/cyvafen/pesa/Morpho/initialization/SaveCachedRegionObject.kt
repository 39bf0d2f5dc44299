/*
 * Holds a region JSON object and, when invoked, stores that same reference as the services' cached
 * region object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONObject

internal class SaveCachedRegionObject(private val regionObject: JSONObject) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedRegionObject = regionObject
    }
}
