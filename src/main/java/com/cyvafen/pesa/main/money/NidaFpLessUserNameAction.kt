/*
 * Returns the user name stored in preferences, read again on each call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NidaFpLessUserNameAction : (Services) -> String {

    override fun invoke(services: Services): String =
            services.preferences.retrieveUserName()
}
