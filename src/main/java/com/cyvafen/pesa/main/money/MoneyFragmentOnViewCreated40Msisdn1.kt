/*
 * Returns the MSISDN string that retrieveMsisdn reads from the Services preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated40Msisdn1 : Function1<Services, String> {
    override fun invoke(service: Services): String {
        return service.getPreferences().retrieveMsisdn()
    }
}
