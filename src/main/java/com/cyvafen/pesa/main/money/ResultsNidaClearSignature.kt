/*
 * Resets the services' cached signature to an empty string when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaClearSignature: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSignature = ""
    }

}
