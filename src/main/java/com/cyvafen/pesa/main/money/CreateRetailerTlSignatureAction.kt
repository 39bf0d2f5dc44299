/*
 * Overwrites the cached TL signature on Services with an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreateRetailerTlSignatureAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedTLSignature = ""
    }
}
