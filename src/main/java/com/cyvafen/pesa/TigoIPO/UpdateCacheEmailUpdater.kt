/*
 * Sets the cached KYC EMAIL from the reference element when invoked; a null cachedIPOKYC throws.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class UpdateCacheEmailUpdater(private val email: Ref.ObjectRef<String>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC!!.EMAIL = email.element
    }
}
