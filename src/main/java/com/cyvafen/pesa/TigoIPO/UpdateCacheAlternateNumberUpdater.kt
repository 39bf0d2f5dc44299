/*
 * Sets the cached KYC Alternate_No from the reference's element as it is when invoked.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class UpdateCacheAlternateNumberUpdater(private val alternum: Ref.ObjectRef<String?>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC!!.Alternate_No = alternum.element
    }
}
