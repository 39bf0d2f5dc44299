/*
 * Function that copies the JSONObject held in a shared Ref.ObjectRef into
 * Services.cachedCountryObject; the ref is read at call time, so later reassignments are seen and
 * a null element is stored as null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class ConnectionFragmentOnViewCreated11(
    private val countryObject: Ref.ObjectRef<JSONObject?>
) : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(p1: Services) {
        p1.cachedCountryObject = countryObject.element

    }

}
