/*
 * Function object that returns the user name stored in the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaUserName : (Services) -> String by {
    it.preferences.retrieveUserName()
} {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveUserName()
    }
}
