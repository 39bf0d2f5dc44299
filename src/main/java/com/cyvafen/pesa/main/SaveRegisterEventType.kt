package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Saves the literal event type "Register" into Services preferences.
 */
internal object SaveRegisterEventType : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveEventType("Register")
}
