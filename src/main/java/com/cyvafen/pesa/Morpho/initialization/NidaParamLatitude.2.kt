package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lets callers read the stored latitude from Services when it is needed.
 */
internal object NidaParamLatitude : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveLatitude()
}
