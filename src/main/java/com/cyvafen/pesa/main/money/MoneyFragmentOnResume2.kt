/*
 * Sets selfreRegisteration on the given Services to false each time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume2 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.selfreRegisteration = false
    }
}
