/*
 * Returns true when retrieveEventType equals "Register" ignoring case; this is the same test as
 * MoneyFragmentOnResume10 and 14.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume3 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals("Register", true)
    }
}
