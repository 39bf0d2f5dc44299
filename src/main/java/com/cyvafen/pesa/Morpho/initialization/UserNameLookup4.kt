/*
 * Returns the user name that the Services preferences give through retrieveUserName.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object UserNameLookup4 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveUserName()
    }
}
