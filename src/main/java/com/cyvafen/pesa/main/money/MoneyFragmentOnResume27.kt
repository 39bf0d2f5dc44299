/*
 * Returns retrieveManufacturer from the given Services' preferences, which makes it identical to
 * MoneyFragmentOnResume17.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume27 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveManufacturer()
    }
}
