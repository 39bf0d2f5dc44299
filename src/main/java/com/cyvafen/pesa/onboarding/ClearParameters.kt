package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Clears the parameters.
 */
internal object ClearParameters : (Services) -> Unit by { _services: Services ->
    _services.preferences.saveParameters("")
}
