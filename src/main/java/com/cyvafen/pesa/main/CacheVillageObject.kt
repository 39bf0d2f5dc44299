/*
 * Reads the JSONObject held in the Ref.ObjectRef at call time, not at construction, and stores it
 * as the Services instance's cachedVillageObject.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CacheVillageObject(private val villageObject: Ref.ObjectRef<JSONObject>) : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedVillageObject = villageObject.element
    }
}
