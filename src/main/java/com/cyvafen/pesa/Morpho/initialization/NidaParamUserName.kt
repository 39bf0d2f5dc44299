/*
 * Returns the user name stored in the services' preferences, read on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaParamUserName : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrieveUserName()
}
