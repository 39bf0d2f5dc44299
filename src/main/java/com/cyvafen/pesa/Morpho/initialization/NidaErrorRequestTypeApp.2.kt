package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores request type "App" in preferences when invoked.
 */
internal object NidaErrorRequestTypeApp: (Services) -> Unit by { it.preferences.saveRequestType("App") }
