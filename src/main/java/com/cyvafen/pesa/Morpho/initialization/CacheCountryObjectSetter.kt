/*
 * Copies the reference's element, read at call time rather than at construction, into the
 * services' cached country object; a null element sets the cache to null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class CacheCountryObjectSetter(private val countryObject: Ref.ObjectRef<JSONObject?>) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedCountryObject = countryObject.element
    }
}
