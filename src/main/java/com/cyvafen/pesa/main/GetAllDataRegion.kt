/*
 * Caches the region JSON object by reading it from the given reference when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class GetAllDataRegion(private val regionObject: Ref.ObjectRef<*>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The element is read at call time, and a non-JSONObject element makes the cast throw.
        services.cachedRegionObject = regionObject.element as JSONObject
    }
}
