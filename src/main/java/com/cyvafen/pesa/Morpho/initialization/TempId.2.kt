package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Yields getTempID as it stands when invoked, not when defined.
 */
internal val TempId = {
    services: Services -> services.getTempID
}
