/*
 * Returns true when retrieveEventType gives "Register" in any letter case, and false otherwise.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume10 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals("Register", true)
    }
}
