/*
 * Passes false to a single Services setter on each invocation and returns Unit.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated3 : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.setAppIdealSkipForTigoShop(false)
    }
}
