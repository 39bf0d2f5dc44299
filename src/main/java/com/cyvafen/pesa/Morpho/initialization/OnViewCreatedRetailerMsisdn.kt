/*
 * Returns the string that retrieveMsisdn reads from the preferences held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OnViewCreatedRetailerMsisdn : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
