/*
 * Returns true when retrieveUserType equals "TL" ignoring case; this is the same check as
 * MoneyFragmentOnResume18.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume25 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveUserType().equals("TL", true)
    }
}
