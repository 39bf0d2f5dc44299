/*
 * Sets the services' screen-locked state to false and produces no value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeUnlockScreen : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setScreenlocked(false)
    }
}
