/*
 * Passes through the Boolean from retrieveIsonBoarded on the given Services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume19 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsonBoarded()
    }
}
