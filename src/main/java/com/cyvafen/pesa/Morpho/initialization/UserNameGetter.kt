/*
 * Returns the user name stored in the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object UserNameGetter : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveUserName()
}
