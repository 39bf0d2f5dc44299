package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads getTempID from Services on every call, so the value is never cached here.
 */
internal object TempId : (Services) -> String {

    override fun invoke(services: Services) =
        services.getTempID
}
