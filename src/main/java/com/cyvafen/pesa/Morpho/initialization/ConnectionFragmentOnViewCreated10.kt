/*
 * Stateless singleton accessor returning cachedCountryObject from Services; a null value passes
 * straight through to the caller unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

internal object ConnectionFragmentOnViewCreated10 : Lambda<JSONObject?>(1), Function1<Services, JSONObject?> {
    override fun invoke(p1: Services): JSONObject? = p1.cachedCountryObject

}
