/*
 * Supplies the user name kept in the given Services' preferences, as a non-null String, through a
 * callable object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object UserNameProvider : (Services) -> String {
    override fun invoke(service: Services): String {
        return service.preferences.retrieveUserName()
    }
}
