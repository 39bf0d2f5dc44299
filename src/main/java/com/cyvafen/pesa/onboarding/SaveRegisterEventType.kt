package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Saves the register event type.
 */
internal object SaveRegisterEventType : (Services) -> Unit by { _services: Services ->
    _services.preferences.saveEventType("register")
}
