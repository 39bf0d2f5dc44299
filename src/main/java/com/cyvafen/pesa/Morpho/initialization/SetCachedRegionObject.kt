/*
 * Copies the JSONObject held in the given box into Services.cachedRegionObject. The box is read at
 * invoke time, so a value placed in it after construction is the one that gets cached.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class SetCachedRegionObject(val regionObject: Ref.ObjectRef<JSONObject>) : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.cachedRegionObject = regionObject.element
    }
}
