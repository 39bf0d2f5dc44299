/*
 * Saves true to the verify-fingerprint flag held in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AlertSetVerifyFpTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveisVeifyFP(true)
    }
}
