/*
 * Returns the user name kept in the preferences of a Services container.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaParamProvider : (Services) -> String {

        override fun invoke(services: Services): String = services.preferences.retrieveUserName()

}
