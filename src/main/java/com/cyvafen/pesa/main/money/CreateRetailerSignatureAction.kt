/*
 * Overwrites the cached signature on Services with an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreateRetailerSignatureAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedSignature = ""
    }
}
