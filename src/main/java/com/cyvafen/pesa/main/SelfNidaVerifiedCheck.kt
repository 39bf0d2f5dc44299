package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Does the same getSelfNIDAVerified read as SelfNidaVerified, with no extra logic.
 */
internal object SelfNidaVerifiedCheck: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getSelfNIDAVerified
}
