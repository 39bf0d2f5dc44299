package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Provides a way to check whether changing the PIN is required or not.
 */
internal object IsPinChangeRequired : (Services) -> Boolean by { _services: Services ->
    _services.preferences.retrieveisPinChangeRequire()
}
