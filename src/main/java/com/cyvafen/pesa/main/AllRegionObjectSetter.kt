/*
 * Stores the JSON object held by the ref as the service's cached all-region object.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class AllRegionObjectSetter(val allRegionObject: Ref.ObjectRef<JSONObject>) : (Services) -> Unit {
    override fun invoke(service : Services){
        // The ref's element is read when invoked, not when constructed, so the latest value
        // assigned to the ref is cached.
        service.cachedAllRegionObject = allRegionObject.element
    } }
