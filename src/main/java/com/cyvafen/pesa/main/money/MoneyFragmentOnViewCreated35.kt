/*
 * Calls saveCallParameters with true on the preferences obtained from Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated35 : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.getPreferences().saveCallParameters(true)
    }
}
