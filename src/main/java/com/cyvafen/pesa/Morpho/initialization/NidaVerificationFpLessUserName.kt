/*
 * Returns the user name stored in the services' preferences when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaVerificationFpLessUserName : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveUserName()
}
