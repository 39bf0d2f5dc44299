/*
 * Calls saveParameters with an empty string on the preferences obtained from Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated34 : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.getPreferences().saveParameters("")
    }
}
