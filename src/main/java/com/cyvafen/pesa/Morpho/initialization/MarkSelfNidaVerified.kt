/*
 * Sets selfNIDAVerified on Services to true; nothing here resets it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MarkSelfNidaVerified : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.selfNIDAVerified = true
    }
}
