package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lets callers read the stored longitude from Services when it is needed.
 */
internal object NidaParamLongitude : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveLongitude()
}
