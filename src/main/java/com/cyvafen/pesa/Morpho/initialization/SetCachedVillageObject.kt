/*
 * Copies the JSONObject held in the given box into Services.cachedVillageObject. The element is
 * read when invoked, so the box's latest value is the one cached.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class SetCachedVillageObject(val villageObject: Ref.ObjectRef<JSONObject>): (Services) -> Unit {
    override fun invoke(it: Services) {
        it.cachedVillageObject = villageObject.element
    }
}
