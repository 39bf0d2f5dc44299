/*
 * Resets the services' cached TL signature to an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaClearTlSignature: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedTLSignature = ""
    }

}
