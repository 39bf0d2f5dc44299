/*
 * Returns the IMEI stored in the services' preferences, read on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveImei: (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveIMEI()
}
