package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Reads the ref's element at call time, so later reassignments are the ones stored.
 */
internal class SetCachedRegionObject(val regionObject: Ref.ObjectRef<JSONObject>): (Services) -> Unit {
    override fun invoke(it: Services) {
        it.cachedRegionObject = regionObject.element
    }
}
