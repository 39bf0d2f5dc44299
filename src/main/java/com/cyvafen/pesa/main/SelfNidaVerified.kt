package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Returns getSelfNIDAVerified from Services; SelfNidaVerifiedCheck performs the identical read.
 */
internal object SelfNidaVerified : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getSelfNIDAVerified
}
