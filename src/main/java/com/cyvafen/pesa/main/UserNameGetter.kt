/*
 * Returns the user name held in the service's preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserNameGetter: (Services) -> String {
    override fun invoke(service: Services): String = service.preferences.retrieveUserName()
}
