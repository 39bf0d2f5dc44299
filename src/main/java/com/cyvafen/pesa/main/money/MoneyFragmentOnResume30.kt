/*
 * Returns retrieveRetailerNIDAID from the preferences unchanged, which makes it identical to
 * MoneyFragmentOnResume13.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume30 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
