/*
 * Caches the ward JSON object by reading it from the given reference when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class GetAllDataWard(private val wardObject: Ref.ObjectRef<*>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The element is read at call time, and a non-JSONObject element makes the cast throw.
        services.cachedWardObject = wardObject.element as JSONObject
    }
}
