package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lets callers read the stored MSISDN from Services when it is needed.
 */
internal object RetailerMsisdn : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
