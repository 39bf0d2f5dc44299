/*
 * Reads the stored GUID from the preferences held by the given services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GetGuid : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveGuid()
    }
}
