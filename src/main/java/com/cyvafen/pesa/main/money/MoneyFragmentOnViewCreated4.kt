/*
 * Passes false to setCorporateRegisteration on the given Services each time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated4 : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.setCorporateRegisteration(false)
    }
}
