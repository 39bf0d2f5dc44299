package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Saves the manufacturer.
 */
internal object SaveManufacturerSafran : (Services) -> Unit by { _services: Services ->
    _services.preferences.saveManufacturer("Safran")
}
