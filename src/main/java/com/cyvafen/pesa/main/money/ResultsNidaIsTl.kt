/*
 * True when the stored user type equals "TL" ignoring case, so "tl" also matches.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaIsTl : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveUserType()
            .equals("TL", ignoreCase = true)
    }

}
