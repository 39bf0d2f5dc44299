/*
 * Passes false to a single Services method on each invocation and returns Unit.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated48 : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.CalledFromTigo(false)
    }
}
