/*
 * Returns the user name saved in preferences, for display as a string.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object CustomActionBarUserName : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveUserName()
    }
}
