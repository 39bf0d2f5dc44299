package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Sets the call parameters flag.
 */
internal object SaveCallParametersFlag : (Services) -> Unit by { _services: Services ->
    _services.preferences.saveCallParameters(true)
}
